/*
 * Shows four fixed crash-sensitivity levels and marks the one passed in through start(). Tapping a
 * row moves the mark, sends a "set" "GSensor" command with a mapped value, and stores the picked
 * label as the RESULT_OK result. The list is not paged: requestPage ignores its index and hands
 * over the in-memory list filled in onCreate. The same call to handleLoadedItems redraws rows
 * after a tap.
 */
package com.valriro.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.net.api.FileRequests;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.http.observer.CallbackObserver;
import com.valriro.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class DeviceCrashSenseActivity extends BaseListActivity<String> {

    private final List<String> levels = new ArrayList<>();
    public static final String EXTRA_CRASH_SENSE = "crash_sense";

    /**
     * The context is cast to Activity for startActivityForResult, so passing any other context
     * throws ClassCastException.
     */
    public static void start(Context context, String crashSense, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CRASH_SENSE, crashSense);

        intent.setClass(context, DeviceCrashSenseActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // One decoration whose non-zero spacing values are half a dp converted to pixels.
        final int dividerHeight = ScreenUtils.dp2px(this, 0.5F);
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        SpacingItemDecoration decoration = new SpacingItemDecoration(0, dividerHeight, 0, dividerHeight);
        decorations.add(decoration);
        return decorations;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getSelf())
                .bind(getTargetView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_data)
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the error retry and the network retry reload through the same call.
                        showContentAndRefresh();
                    }
                })
                .setNetworkRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showContentAndRefresh();
                    }
                })
                .build();
    }

    @Override
    public BaseRecyclerAdapter<String> createAdapter() {
        // The selected label comes straight from the extra. convert calls equals on it, so it must
        // be non-null, and it marks a row only if it equals one of the four labels exactly.
        return new LevelAdapter(this, getIntent().getStringExtra(EXTRA_CRASH_SENSE));
    }

    @Override
    public void requestPage(int pageIndex) {
        // Each call hands over the full fixed list, whatever pageIndex is.
        handleLoadedItems(levels, false);
        finishRefreshing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is only ever one page.
        setHasMore(false);

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_device_crash_sense);

        // Insertion order is the row order, and these labels must match the cases in
        // LevelAdapter's switch.
        levels.add("关");
        levels.add("低");
        levels.add("中");
        levels.add("高");
    }

    private class LevelAdapter extends BaseRecyclerAdapter<String> {

        /**
         * The label that currently shows the check mark. It is replaced on each tap.
         */
        private String selectedLevel;

        LevelAdapter(Context context, String selectedLevel) {
            super(context);
            this.selectedLevel = selectedLevel;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_list_video_divide;
        }

        @Override
        public void convert(BaseViewHolder holder, final String item, final int position) {
            TextView itemView = (TextView) holder.findView(R.id.tv_time);
            final ImageView checkedImageView = (ImageView) holder.findView(R.id.iv_select);
            itemView.setText(item);
            if (selectedLevel.equals(item)) {
                checkedImageView.setVisibility(View.VISIBLE);
            } else {
                checkedImageView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the row was bound.
                    selectedLevel = getItem(position);
                    // Reloading the list reruns convert on the rows, which moves the check mark to
                    // the new selection.
                    handleLoadedItems(levels, false);
                    String content = "";
                    // Maps the label to the command value. Tapping the third row, for example,
                    // sends "LEVEL2", and any label outside the four cases would send an empty
                    // string.
                    switch (selectedLevel) {
                        case "关":
                            content = "OFF";
                            break;
                        case "低":
                            content = "LEVEL0";
                            break;
                        case "中":
                            content = "LEVEL2";
                            break;
                        case "高":
                            content = "LEVEL4";
                            break;
                        default:
                            content = "";
                            break;
                    }
                    // The reply is not inspected, so the result below is set whatever the
                    // request's outcome.
                    FileRequests.fetchContent("set", "GSensor", content, new CallbackObserver<ResponseBody>() {
                        @Override
                        public void onNext(@androidx.annotation.NonNull ResponseBody response) {
                            super.onNext(response);
                        }
                    });

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_CRASH_SENSE, getItem(position));
                    // The activity stays open, and the caller receives this result when the user
                    // leaves.
                    setResult(Activity.RESULT_OK, intent);
                }
            });
        }
    }
}
