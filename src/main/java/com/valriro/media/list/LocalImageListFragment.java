/*
 * Lists the images of one device stored in the local greenDAO database, ten per page, and drops a
 * row when a DeleteImageByIdEvent reports a successful delete. loadPage runs the query on an IO
 * thread and delivers the page on the main thread to the base list fragment. Pages count from 0
 * here, so the row offset is the page number times ten. Item actions go to LocalMediaActionHelper.
 * Rows are matched to delete events by database id, not imageId.
 */
package com.valriro.media.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valriro.business.base.BaseListFragment;
import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.greendao.DaoManager;
import com.valriro.business.greendao.MediaImageDao;
import com.valriro.business.model.MediaImage;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.media.R;
import com.valriro.media.action.LocalMediaActionHelper;
import com.valriro.media.adapter.MediaImageAdapter;
import com.valriro.media.event.DeleteImageByIdEvent;
import com.valriro.media.listener.MediaImageActionListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalImageListFragment extends BaseListFragment<MediaImage> implements MediaImageActionListener {

    public static final String DEVICE_ID_KEY = "deviceId";

    private MediaImageAdapter imageAdapter;
    /**
     * Read in onActivityCreated; the query reads this field when it runs, so it must be set before
     * the first load.
     */
    private int deviceId;

    public static Fragment newInstance(int deviceId) {
        LocalImageListFragment fragment = new LocalImageListFragment();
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
        // Turns on the adapter's single-browse mode for this local list; the server-backed image
        // list does not set it.
        imageAdapter.setSingleBrowse(true);
        imageAdapter.setOnImageMoreEventClickListener(this);
        return imageAdapter;
    }

    @Override
    public void loadPage(final int page) {
        // Observable.create wraps the blocking database query so it can run off the main thread.
        Observable.create(new ObservableOnSubscribe<List<MediaImage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MediaImage>> emitter) throws Exception {
                // Pages of 10 images of this device from the local database
                emitter.onNext(DaoManager.getDaoSession()
                        .getMediaImageDao()
                        .queryBuilder()
                        .where(MediaImageDao.Properties.DeviceId.eq(deviceId))
                        .offset(page * 10)
                        .limit(10)
                        .list());
                // onComplete comes after onNext, so finishRefresh runs only after setData has the
                // page. If the query throws, create routes the exception to onError instead of
                // both.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MediaImage>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<MediaImage> value) {
                        // An empty result list is passed on as is, which is how the last page
                        // shows up.
                        setData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadFailure();
                    }

                    @Override
                    public void onComplete() {
                        finishRefresh();
                    }
                });
    }

    @Override
    protected int getFirstPageIndex() {
        // Pages start at 0 so that page * 10 in loadPage begins at the first row.
        return 0;
    }

    @Override
    public void onImageAction(MediaActionDialog.Type action, MediaImage image) {
        // Local images use their own action helper instead of the server-backed MediaActionHelper.
        LocalMediaActionHelper.handleLocalImageAction(getActivity(), action, image);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteImage(DeleteImageByIdEvent event) {
        showToast(event.message);
        if (!event.isSuccess()) return;
        List<MediaImage> datas = imageAdapter.getData();
        int position = -1;
        for (int i = 0; i < datas.size(); i++) {
            // Unsaved entities can have a null id, so the null check comes before equals. The Long
            // ids are compared with equals, because == on boxed values such as 200 compares object
            // identity.
            Long id = datas.get(i).id;
            if (null != id && id.equals(event.image.id)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            // Removes only the first row whose id matches; a row that is not on a loaded page is
            // left alone.
            imageAdapter.removeAt(position);
        }
    }

}
