/*
 * Shows the videos saved locally for the current user and one device, ten per page and newest
 * first, read from the greenDAO LocalVideo table off the main thread. Menu actions on a row go to
 * LocalMediaActionHelper, after a size check for circle shares. The fragment registers on EventBus
 * in onActivityCreated and removes a row when a successful DeleteLocalVideoEvent names its id.
 * userId and deviceNo are set in onActivityCreated, and loadPage's query filters on both.
 */
package com.valriro.media.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.ListDividerDecoration;
import com.valriro.business.base.BaseListFragment;
import com.valriro.business.cache.UserCache;
import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.greendao.DaoManager;
import com.valriro.business.greendao.LocalVideoDao;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.media.R;
import com.valriro.media.action.LocalMediaActionHelper;
import com.valriro.media.adapter.LocalVideoAdapter;
import com.valriro.media.event.DeleteLocalVideoEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalVideoListFragment extends BaseListFragment<LocalVideo> implements LocalVideoAdapter.OnVideoMoreEventListener {

    /**
     * Bundle key written by newInstance and read back in onActivityCreated.
     */
    public static final String DEVICE_NO_KEY = "deviceNo";

    /**
     * Pages start at 0 so that the offset 10 * page in loadPage begins at the first row; page 2
     * reads rows 20 to 29.
     */
    @Override
    protected int getFirstPageIndex() {
        return 0;
    }

    /**
     * Kept so that onEventDeleteVideo can search and edit the list shown.
     */
    private LocalVideoAdapter adapter;

    private String userId;
    private String deviceNo;

    public static Fragment newInstance(String deviceNo) {
        Fragment fragment = new LocalVideoListFragment();

        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NO_KEY, deviceNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // The divider size is the videoImageDivider dimension in pixels; the exclusion list holds
        // the single value 0.
        final int DIVIDER_SIZE = getResources().getDimensionPixelSize(R.dimen.videoImageDivider);
        List<RecyclerView.ItemDecoration> result = new ArrayList<>();
        ListDividerDecoration dividerDecoration = new ListDividerDecoration();
        dividerDecoration.setDividerSize(DIVIDER_SIZE);
        dividerDecoration.setExcludedFromEnd(Collections.singletonList(0));
        result.add(dividerDecoration);
        return result;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getActivity()).
                bind(getRecyclerView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_video)
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The error and network refresh buttons both call showContentAndRefresh.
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
    public BaseRecyclerAdapter<LocalVideo> createAdapter() {
        adapter = new LocalVideoAdapter(getActivity());
        // The fragment itself receives each row's more-menu action through onMoreEvent.
        adapter.setOnVideoMoreEventClickListener(this);
        return adapter;
    }

    @Override
    public void loadPage(final int page) {
        // The query runs on the io scheduler and its result is delivered on the main thread, where
        // setData, showLoadFailure and finishRefresh update the views.
        Observable.create(new ObservableOnSubscribe<List<LocalVideo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocalVideo>> e) throws Exception {
                // Filters on both userId and deviceNo, sorts by date descending, and skips 10 *
                // page rows before taking 10; for example, page 1 reads rows 10 to 19.
                List<LocalVideo> localVideos = DaoManager.getDaoSession().getLocalVideoDao().queryBuilder()
                        .where(LocalVideoDao.Properties.userIdProperty.eq(userId), LocalVideoDao.Properties.deviceNoProperty.eq(deviceNo))
                        .orderDesc(LocalVideoDao.Properties.dateProperty)
                        .offset(10 * page)
                        .limit(10)
                        .list();

                e.onNext(localVideos);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocalVideo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<LocalVideo> value) {
                        setData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls either onError or onComplete, so after an error only
                        // showLoadFailure runs and finishRefresh is not reached.
                        showLoadFailure();
                    }

                    @Override
                    public void onComplete() {
                        finishRefresh();
                    }
                });
    }

    @Override
    public void onMoreEvent(MediaActionDialog.Type type, final LocalVideo video) {
        // The sharp field is set to "1" on every action before dispatch, whatever the type.
        video.setSharp("1");
        if (MediaActionDialog.Type.CIRCLE == type) {
            // A CIRCLE share needs the file on disk: if the file is missing the method returns
            // with no message, and a file over 104,857,600 bytes shows a toast instead.
            File videoFile = new File(video.getPath());
            if (videoFile.exists()) {
                long l = videoFile.length();
                // Videos over 100 MB can't be shared to the plaza
                if (l > 100 * 1024 * 1024) {
                    showToast(R.string.plaza_video_size);
                    return;
                }
                LocalMediaActionHelper.handleLocalVideoAction(getActivity(), type, video);
            }
            return;
        }
        // Every type other than CIRCLE goes straight to the helper.
        LocalMediaActionHelper.handleLocalVideoAction(getActivity(), type, video);
    }

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The check stops a second run of onActivityCreated from registering again, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceNo = arguments.getString(DEVICE_NO_KEY);
        }

        // With no cached user the id becomes "0", so the query then matches only rows stored under
        // that id.
        userId = String.valueOf(UserCache.getUser() == null ? 0 : UserCache.getUser().getUser_id());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so no events arrive after the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteVideo(DeleteLocalVideoEvent event) {
        // The toast is shown for failures as well as successes; only a success changes the list.
        showToast(event.message);
        if (event.isSuccess()) {
            List<LocalVideo> data = adapter.getData();
            int i;
            // Linear search by id that skips rows with a null id. If nothing matches, i ends at
            // data.size() and is turned into -1, so no row is removed.
            for (i = 0; i < data.size(); i++) {
                LocalVideo localVideo = data.get(i);
                Long id = localVideo.id;
                if (id != null && id.equals(event.video.id)) {
                    break;
                }
            }
            if (i >= data.size()) {
                i = -1;
            }

            if (i != -1) {
                // The row is removed from the adapter's data, and then the base class's
                // notifyAdapterChanged is called.
                adapter.removeAt(i);
                notifyAdapterChanged();
            }
        }
    }
}
