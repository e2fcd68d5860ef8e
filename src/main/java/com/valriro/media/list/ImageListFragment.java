/*
 * Lists the images of one device, fetched page by page from the server, and keeps the rows in line
 * with delete and title-change events from the event bus. The device id is read from the arguments
 * in onActivityCreated and passed to each loadPage call. Every page call shares dataCallback,
 * which hands the page to the base list fragment. Menu choices on an item go to MediaActionHelper.
 * Rows are matched to events by imageId.
 */
package com.valriro.media.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valriro.business.base.BaseListFragment;
import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.model.MediaImage;
import com.valriro.business.model.MediaImageList;
import com.valriro.business.net.api.DeviceApi;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.media.R;
import com.valriro.media.action.MediaActionHelper;
import com.valriro.media.adapter.MediaImageAdapter;
import com.valriro.media.event.DeleteImageEvent;
import com.valriro.media.event.UpdateMediaTitleEvent;
import com.valriro.media.listener.MediaImageActionListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageListFragment extends BaseListFragment<MediaImage> implements MediaImageActionListener {

    public static final String DEVICE_ID_KEY = "deviceId";

    private MediaImageAdapter imageAdapter;
    /**
     * Stays 0 until onActivityCreated reads it from the arguments, so a load started before then
     * would ask for device 0.
     */
    private int deviceId;
    /**
     * One callback serves every page load. finishRefresh sits in onStart (run when the request
     * finishes) so it is not tied to onSuccess or onFailure alone.
     */
    private ModelCallback<BaseModel<MediaImageList>> dataCallback = new ModelCallback<BaseModel<MediaImageList>>() {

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
        public void onSuccess(BaseModel<MediaImageList> baseModel) {
            // A response without data gets a fresh MediaImageList, so reading its list does not
            // dereference null.
            if (null == baseModel.data) baseModel.data = new MediaImageList();
            setData(baseModel.data.list);
        }
    };

    public static Fragment newInstance(int deviceId) {
        ImageListFragment fragment = new ImageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DEVICE_ID_KEY, deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getActivity())
                .bind(getRecyclerView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_image)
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
    public BaseRecyclerAdapter<MediaImage> createAdapter() {
        imageAdapter = new MediaImageAdapter(getActivity());
        // The adapter reports each item's menu choice back to onImageAction on this fragment.
        imageAdapter.setOnImageMoreEventClickListener(this);
        return imageAdapter;
    }

    @Override
    public void loadPage(int page) {
        // Page numbers use the base class's first index, because this class does not override
        // getFirstPageIndex, unlike the local list.
        DeviceApi.getImageList(deviceId, page, dataCallback);
    }

    @Override
    public void onImageAction(MediaActionDialog.Type action, MediaImage image) {
        MediaActionHelper.handleImageAction(getActivity(), action, image);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // onActivityCreated on this instance from failing.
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
        // Registration lasts until onDestroy, so events still arrive while the view is torn down
        // but the fragment lives.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteImage(DeleteImageEvent event) {
        // The message is toasted for failures too; only a successful delete changes the list.
        showToast(event.message);
        if (!event.isSuccess()) return;
        List<MediaImage> datas = imageAdapter.getData();
        int position = -1;
        // Linear search, and only the first match is removed. For example, with ids [4, 9, 9] and
        // event id 9, index 1 is removed.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).imageId == event.image.imageId) {
                position = i;
                break;
            }
        }
        // If the image is not on any loaded page, nothing is removed.
        if (position != -1) {
            imageAdapter.removeAt(position);
            notifyAdapterChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateMediaTitle(UpdateMediaTitleEvent event) {
        // The title is changed in place on the adapter's own item, and only the first item with
        // that id changes.
        for (MediaImage image : imageAdapter.getData()) {
            if (image.imageId == event.mediaId) {
                image.title = event.title;
                break;
            }
        }
        // The adapter is refreshed even when no image matched the id.
        notifyAdapterChanged();
    }

}
