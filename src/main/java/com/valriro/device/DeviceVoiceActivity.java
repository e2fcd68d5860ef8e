/*
 * Shows a fixed list of four playback-volume labels and lets the user pick one. start passes the
 * current label as an extra, and createAdapter hands it to VoiceAdapter, which marks the matching
 * row. onCreate fills voiceOptions and turns off paging, and requestPage pushes that same list
 * into the adapter. A row tap stores the new label, redraws the list, translates the label into a
 * two-digit code sent to the device through FileRequests, and sets the label itself as the OK
 * result for the caller.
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

public class DeviceVoiceActivity extends BaseListActivity<String> {
    private final List<String> voiceOptions = new ArrayList<>();
    public static final String EXTRA_VOICE = "voice";

    /**
     * The context must be an Activity, because it is cast in order to call startActivityForResult;
     * requestCode is handed back with the result so the caller can match it.
     */
    public static void start(Context context, String voice, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_VOICE, voice);
        intent.setClass(context, DeviceVoiceActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // Half a dp is converted to pixels for the screen density and used as the spacing around
        // each row.
        int spacing = ScreenUtils.dp2px(this, 0.5f);
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        decorations.add(new SpacingItemDecoration(0, spacing, 0, spacing));
        return decorations;
    }

    @Override
    public PageLayout createPageLayout() {
        // Error and network retries both call showContentAndRefresh, so both failure states
        // recover the same way.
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
        // The label passed to start becomes the initial selection that each bind checks rows
        // against.
        return new VoiceAdapter(this, getIntent().getStringExtra(EXTRA_VOICE));
    }

    private class VoiceAdapter extends BaseRecyclerAdapter<String> {
        /**
         * The chosen label, replaced on each tap so that the next bind moves the select icon.
         */
        private String selectedVoice;

        VoiceAdapter(Context context, String voice) {
            super(context);
            selectedVoice = voice;
        }

        @Override
        public int getLayoutId() {
            // Reuses the duration list's row layout, so the label goes into the tv_time view.
            return R.layout.item_list_video_divide;
        }

        @Override
        public void bindItem(BaseViewHolder holder, final String item, final int position) {
            TextView timeText = (TextView) holder.findView(R.id.tv_time);
            ImageView selectImage = (ImageView) holder.findView(R.id.iv_select);

            timeText.setText(item);
            // Only the row whose label equals the stored value shows the select icon; if the value
            // matches no label, every row hides it.
            if (selectedVoice.equals(item)) {
                selectImage.setVisibility(View.VISIBLE);
            } else {
                selectImage.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured when this row was bound.
                    selectedVoice = getItem(position);
                    // Passing the unchanged list in again forces a rebind, so the icon follows the
                    // new selection.
                    handleLoadedItems(voiceOptions, false);

                    // Map the selected label to the device's volume level
                    String time = "";
                    // The device receives a code while the caller receives the label; for example,
                    // tapping 中 sends 05 as the PlaybackVolume value but returns 中 in the result
                    // extra.
                    switch (selectedVoice) {
                        case "大":
                            time = "08";
                            break;
                        case "中":
                            time = "05";
                            break;
                        case "小":
                            time = "02";
                            break;
                        case "关":
                            time = "00";
                            break;
                    }

                    // Sent without waiting for a reply, and the result below is set whether or not
                    // it succeeds.
                    FileRequests.fetchContent("set", "PlaybackVolume", time,
                            new CallbackObserver<ResponseBody>() {
                                @Override
                                public void onNext(@NotNull ResponseBody responseBody) {
                                    super.onNext(responseBody);
                                }
                            });

                    // The screen stays open after a tap, so the caller receives only the last
                    // label picked before the user leaves.
                    Intent data = new Intent();
                    data.putExtra(EXTRA_VOICE, getItem(position));
                    setResult(Activity.RESULT_OK, data);
                }
            });
        }
    }

    @Override
    public void requestPage(int offset) {
        // The options are held locally, so every page request returns the whole list at once and
        // finishes the refresh.
        handleLoadedItems(voiceOptions, false);
        finishRefreshing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The four fixed labels fit on one page, so no further pages are requested.
        setHasMore(false);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_device_voice);

        // Insertion order is display order, running from the label mapped to 00 up to the one
        // mapped to 08.
        voiceOptions.add("关");
        voiceOptions.add("小");
        voiceOptions.add("中");
        voiceOptions.add("大");
    }
}
