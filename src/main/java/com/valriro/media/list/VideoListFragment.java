/*
 * Lists the videos of one device, fetched page by page from the server through one shared
 * callback, and keeps the rows in line with delete and title-change events from the event bus. The
 * device id is read from the arguments in onActivityCreated and used by each loadPage call. Each
 * item menu choice goes to MediaActionHelper. Rows are matched to events by videoId and separated
 * by a divider sized from resources.
 */
package com.valriro.media.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.ListDividerDecoration;
import com.valriro.business.base.BaseListFragment;
import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.model.MediaVideo;
import com.valriro.business.model.MediaVideoList;
import com.valriro.business.net.api.DeviceApi;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.media.R;
import com.valriro.media.action.MediaActionHelper;
import com.valriro.media.adapter.MediaVideoAdapter;
import com.valriro.media.event.DeleteVideoEvent;
import com.valriro.media.event.UpdateMediaTitleEvent;
import com.valriro.media.listener.MediaVideoActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListFragment extends BaseListFragment<MediaVideo> implements MediaVideoActionListener {

    public static final String DEVICE_ID_KEY = "deviceId";

    private MediaVideoAdapter videoAdapter;
    /**
     * Stays 0 until onActivityCreated reads it, so a page loaded earlier would ask for device 0.
     */
    private int deviceId;
    /**
     * One callback serves every page load; finishRefresh sits in onStart (run when the request
     * finishes), not in onSuccess or onFailure.
     */
    private ModelCallback<BaseModel<MediaVideoList>> dataCallback = new ModelCallback<BaseModel<MediaVideoList>>() {

        @Override
        public void onStart() {
            super.onStart();
            finishRefresh();
        }

        @Override
        public void onFailure(int apiCode, String message) {
            super.onFailure(apiCode, message);
            showLoadFailure();
        }

        @Override
        public void onSuccess(BaseModel<MediaVideoList> baseModel) {
            // Null data becomes an empty MediaVideoList before its list is passed to setData.
            if (null == baseModel.data) baseModel.data = new MediaVideoList();
            setData(baseModel.data.list);
        }
    };

    public static Fragment newInstance(int deviceId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DEVICE_ID_KEY, deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        int spacing = getResources().getDimensionPixelSize(R.dimen.videoImageDivider);
        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        ListDividerDecoration decoration = new ListDividerDecoration();
        decoration.setDividerSize(spacing);
        // Only position 0 is put on the decoration's exclude-from-end list.
        decoration.setExcludedFromEnd(Collections.singletonList(0));
        itemDecorations.add(decoration);
        return itemDecorations;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getActivity())
                .bind(getRecyclerView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_video)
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

    @Override
    public BaseRecyclerAdapter<MediaVideo> createAdapter() {
        videoAdapter = new MediaVideoAdapter(getActivity());
        // The adapter reports each item's menu choice back to onVideoAction on this fragment.
        videoAdapter.setOnVideoMoreEventClickListener(this);
        return videoAdapter;
    }

    @Override
    public void loadPage(int page) {
        DeviceApi.getVideoList(deviceId, page, dataCallback);
    }

    @Override
    public void onVideoAction(MediaActionDialog.Type action, MediaVideo video) {
        // Copies getShape into setSharp on the video itself before the action runs, so the helper
        // receives the video with that value set.
        video.setSharp(video.getShape());
        MediaActionHelper.handleVideoAction(getActivity(), action, video);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws on a second registration, so the guard covers a repeated
        // onActivityCreated on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle arguments = getArguments();
        if (null != arguments) {
            deviceId = arguments.getInt(DEVICE_ID_KEY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until onDestroy, so events are handled as long as the fragment lives.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteVideo(DeleteVideoEvent event) {
        // The message is toasted even for a failed delete; only success changes the list.
        showToast(event.message);
        if (!event.isSuccess()) return;
        List<MediaVideo> datas = videoAdapter.getData();
        int position = -1;
        // Linear scan, and only the first row with the same videoId is removed. For example, ids
        // [3, 7, 7] with event id 7 remove index 1.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).videoId == event.video.videoId) {
                position = i;
                break;
            }
        }
        // If the video is not on a loaded page, nothing is removed.
        if (position != -1) {
            videoAdapter.removeAt(position);
            notifyAdapterChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateMediaTitle(UpdateMediaTitleEvent event) {
        // Only the first video with a matching id is retitled. The same event also reaches a live
        // ImageListFragment, where mediaId is compared with imageId.
        for (MediaVideo video : videoAdapter.getData()) {
            if (video.videoId == event.mediaId) {
                video.title = event.title;
                break;
            }
        }
        // The adapter is refreshed even when no video matched.
        notifyAdapterChanged();
    }

}
