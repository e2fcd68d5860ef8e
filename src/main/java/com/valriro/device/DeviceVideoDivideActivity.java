/*
 * Shows a fixed, single-page list of loop-recording durations and lets the user pick one for the
 * device. start passes the current value as an extra, and createAdapter hands it to the adapter,
 * which marks the matching row. onCreate fills timeOptions and turns off paging, and requestPage
 * pushes that same list into the adapter. A row tap updates the selection, redraws the list, sends
 * the choice to the device through FileRequests and sets it as the activity's OK result for the
 * caller.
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

import org.jetbrains.annotations.NotNull;

public class DeviceVideoDivideActivity extends BaseListActivity<String> {
    private final List<String> timeOptions = new ArrayList<>();
    public static final String EXTRA_TIME = "time";

    /**
     * The context must be an Activity, because it is cast in order to call startActivityForResult;
     * requestCode comes back with the result so the caller can tell this screen's reply apart.
     */
    public static void start(Context context, String time, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TIME, time);
        intent.setClass(context, DeviceVideoDivideActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // Half a dp is converted to pixels for the current screen density and used as the thin
        // spacing around each row.
        int spacing = ScreenUtils.dp2px(this, 0.5f);
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        decorations.add(new SpacingItemDecoration(0, spacing, 0, spacing));
        return decorations;
    }

    @Override
    public PageLayout createPageLayout() {
        // Both the error retry and the network retry call showContentAndRefresh, so either failure
        // state recovers the same way.
        return new PageLayout.Builder(getContext())
                .bind(getTargetView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_data)
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        // The extra set by start seeds the initial selection, and each bind compares rows against
        // it.
        return new VideoDivideAdapter(this, getIntent().getStringExtra(EXTRA_TIME));
    }

    private class VideoDivideAdapter extends BaseRecyclerAdapter<String> {
        /**
         * Holds the chosen label; a tap replaces it so that the next bind moves the check mark.
         */
        private String selectedTime;

        VideoDivideAdapter(Context context, String time) {
            super(context);
            selectedTime = time;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_list_video_divide;
        }

        @Override
        public void bindItem(BaseViewHolder holder, final String item, final int position) {
            TextView timeText = (TextView) holder.findView(R.id.tv_time);
            ImageView selectImage = (ImageView) holder.findView(R.id.iv_select);

            timeText.setText(item);
            // At most one row shows the select icon, the one whose label equals the stored value;
            // if the value matches no label, every row hides it.
            if (selectedTime.equals(item)) {
                selectImage.setVisibility(View.VISIBLE);
            } else {
                selectImage.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the tapped label through the position captured when this row was
                    // bound.
                    selectedTime = getItem(position);
                    // Passing the same list in again rebinds the rows, so the check mark moves to
                    // the newly chosen one.
                    handleLoadedItems(timeOptions, false);

                    // The device request is sent without waiting for it, and the result below is
                    // set whether or not it succeeds.
                    FileRequests.fetchContent("set", "LoopingVideo", selectedTime,
                            new CallbackObserver<ResponseBody>() {
                                @Override
                                public void onNext(@NotNull ResponseBody responseBody) {
                                    super.onNext(responseBody);
                                }
                            });

                    // Setting the result does not close the screen, so the caller gets the last
                    // label chosen before the user leaves; for example, tapping 2MIN and then 3MIN
                    // returns 3MIN.
                    Intent data = new Intent();
                    data.putExtra(EXTRA_TIME, getItem(position));
                    setResult(Activity.RESULT_OK, data);
                }
            });
        }
    }

    @Override
    public void requestPage(int offset) {
        // The options are local, so every page request returns the full list whatever the offset
        // and ends the refresh at once.
        handleLoadedItems(timeOptions, false);
        finishRefreshing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing lies beyond the three fixed options, so no further pages are requested.
        setHasMore(false);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_device_video_divide);

        // Each label is both the value sent to the device and the value returned to the caller.
        timeOptions.add("1MIN");
        timeOptions.add("2MIN");
        timeOptions.add("3MIN");
    }
}
