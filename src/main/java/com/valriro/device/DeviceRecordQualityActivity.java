/*
 * Lets the user pick a recording resolution from a fixed list of three labels and sends the choice
 * to the device at once. The caller's current value arrives under EXTRA_RECORD_QUALITY and marks
 * the matching row. A tap moves the mark, sends a set request for VideoRes through FileRequests
 * and stores the chosen label as the OK result under the same key. The list never pages:
 * requestPage returns the same items and setHasMore(false) turns off further loading.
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

import androidx.annotation.NonNull;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.net.api.FileRequests;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.http.rx.SimpleObserver;
import com.valriro.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 配置录制画质
 */
public class DeviceRecordQualityActivity extends BaseListActivity<String> {
    public static final String EXTRA_RECORD_QUALITY = "record_quality";

    /**
     * The context must be an Activity because the call goes through a cast; DeviceSettingActivity
     * passes itself with request code 1001.
     */
    public static void startForResult(Context context, String quality, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RECORD_QUALITY, quality);
        intent.setClass(context, DeviceRecordQualityActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Filled once in onCreate; the labels must match the hints that DeviceSettingActivity reads
     * from the device, or no row shows as checked.
     */
    private final List<String> qualities = new ArrayList<>();

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // 0.5dp is converted to pixels and given as two of the decoration's four spacings, which
        // gives thin gaps between rows.
        int size = ScreenUtils.dp2px(this, 0.5f);
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        decorations.add(new SpacingItemDecoration(0, size, 0, size));
        return decorations;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getSelf())
                .bind(getRecyclerView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_data)
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContentAndRefresh();
                    }
                })
                .setNetworkRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContentAndRefresh();
                    }
                })
                .build();
    }

    private class QualityAdapter extends BaseRecyclerAdapter<String> {
        /**
         * Label of the checked row; it starts as the caller's value and changes on each tap.
         */
        private String selectedQuality;

        QualityAdapter(Context context, String quality) {
            super(context);
            selectedQuality = quality;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_list_video_divide;
        }

        @Override
        public void bindItem(BaseViewHolder holder, final String quality, int position) {
            TextView qualityTv = (TextView) holder.findView(R.id.tv_time);
            ImageView checkedView = (ImageView) holder.findView(R.id.iv_select);
            qualityTv.setText(quality);
            // Compared with equals, so with a starting value of "1080P" only the 1080P row shows
            // its check.
            if (selectedQuality.equals(quality)) {
                checkedView.setVisibility(View.VISIBLE);
            } else {
                checkedView.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Handing the same list back makes every row bind again, so the check moves to
                    // the tapped row.
                    selectedQuality = getItem(position);
                    handleLoadedItems(qualities, false);
                    FileRequests.fetchContent(DeviceSettingActivity.METHOD_SET,
                            DeviceSettingActivity.VIDEO_RES_KEY, selectedQuality, new SimpleObserver<ResponseBody>() {
                                @Override
                                public void onNext(@NonNull ResponseBody body) {
                                    super.onNext(body);
                                }
                            });
                    // The result is set but the screen stays open; a later tap overwrites it, so
                    // the caller gets the last choice made before leaving.
                    Intent data = new Intent();
                    data.putExtra(EXTRA_RECORD_QUALITY, getItem(position));
                    setResult(RESULT_OK, data);
                }
            });
        }
    }

    @Override
    public BaseRecyclerAdapter<String> createAdapter() {
        return new QualityAdapter(this, getIntent().getStringExtra(EXTRA_RECORD_QUALITY));
    }

    @Override
    public void requestPage(int page) {
        // The page number is ignored because the whole list is local.
        handleLoadedItems(qualities, false);
        finishRefreshing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasMore(false);

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_device_record_quality);

        qualities.add("2K");
        qualities.add("1080P");
        qualities.add("720P");
    }
}
