/*
 * Combines a month calendar with a list of the tracks recorded on the chosen day for one device. A
 * month change fetches which days have tracks and marks them, and selecting a day fetches that
 * day's track list; the very first selection also opens the day's first track. Opening a track
 * first checks storage permission, then loads its detail from a local file cache or the network
 * and hands it, with the loading dialog, to the TrackSelectListener. Every request sends
 * mDeviceNo, and each new month or day request disposes the previous one of its kind.
 */
package com.valriro.device.widget;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.cache.DialogUtils;
import com.valriro.business.dialog.LoadingDialog;
import com.valriro.business.common.FileUtils;
import com.valriro.business.common.PermissionHelper;
import com.valriro.business.model.Track;
import com.valriro.business.model.TrackDay;
import com.valriro.business.model.TrackDayList;
import com.valriro.business.model.TrackList;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.service.DownloadService;
import com.valriro.business.utils.ThreadUtils;
import com.valriro.business.widget.PageLayout;
import com.valriro.device.R;
import com.valriro.device.adapter.TrackAdapter;
import com.valriro.device.holder.SpareHolder;
import com.valriro.library.base.HeaderFooterAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class TrackMenuLayout extends FrameLayout implements TrackAdapter.TrackSelectListener, DownloadService.DownloadCallback {

    // 默认日期范围，最小能选择的月份和年份范围，最大能选择的月份和年份是今天
    private static final int MIN_YEAR = 2018;
    /**
     * Months are 1-based here, matching the +1 applied to java.util.Calendar.MONTH for the upper
     * bound.
     */
    private static final int MIN_YEAR_MONTH = 1;
    private static final int MIN_YEAR_MONTH_DAY = 1;

    /**
     * Implemented by the host. onTrackLoaded receives the parsed track together with the loading
     * dialog, which is still showing. onTrackClick is forwarded from the adapter. onEmptyDay fires
     * only when a load with selectFirst set finds no tracks.
     */
    public interface TrackSelectListener {
        void onTrackLoaded(Track track, LoadingDialog dialog);

        void onTrackClick();

        void onEmptyDay();
    }

    private SmartRefreshLayout mRefreshLayout;
    private ImageView mPrevImage;
    private ImageView mNextImage;
    private CalendarView mCalendarView;
    private TextView mDateText;
    private RecyclerView mRecyclerView;
    private LayoutInflater mInflater;
    private PageLayout mPageLayout;

    private String mDeviceNo;

    private TrackSelectListener mOnTrackSelectListener;

    /**
     * Handles for the pending month and day requests, kept so that a newer request can dispose the
     * older one before it starts.
     */
    private Disposable mMonthDisposable;
    private Disposable mDayDisposable;

    /**
     * True until the first onCalendarSelect finishes. It is passed as selectFirst, so only the
     * initial day load opens its first track automatically; later refreshes and retries do not.
     */
    private boolean mFirstSelect = true;
    /**
     * The day currently shown in the list. It is null until the calendar reports a selection, and
     * the refresh, retry and delete actions do nothing while it is null.
     */
    private Calendar mCurCalendar;

    /**
     * Bound to the main looper so DownloadService callbacks are moved onto the main thread before
     * they touch the dialog or the listener.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    Gson gson = new Gson();
    /**
     * Loading dialog of the latest track load. trackData replaces it on every call, and failed,
     * success and both load paths in trackData dismiss this shared field or pass it on.
     */
    LoadingDialog dialog;

    public TrackMenuLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Skips null and already-disposed handles, so it can be called before any request has been
     * made.
     */
    private void closeDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void deleteTrackForDay(final int year, final int month, final int day) {
        // Builds a zero-padded date: a month of 3 becomes "03", a day of 12 stays "12", and the
        // parts are joined with hyphens after the year.
        String date = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);

        ApiRequests.login(mDeviceNo, date, new ContextDialogCallback<BaseModel>(getContext()) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.showShortToastById(getContext(), R.string.delete_failure);
            }

            @Override
            public void onSuccess(BaseModel result) {
                ToastUtils.showShortToastById(getContext(), R.string.delete_success);
                mPageLayout.showEmpty();
                
                // On success, a Calendar rebuilt from the same year, month and day is used to
                // remove that day's mark, after the list has switched to the empty state.
                Calendar calendar = new Calendar();
                calendar.setYear(year);
                calendar.setMonth(month);
                calendar.setDay(day);
                mCalendarView.removeSchemeDate(calendar);
            }
        });
    }

    /**
     * A new footer is built for each list. The delete button reads mCurCalendar when the
     * confirmation is accepted, not when the footer is created, so it acts on whichever day is
     * selected at that moment.
     */
    private View getFooterLayout() {
        View view = mInflater.inflate(R.layout.footer_delete_track, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button deleteButton = view.findViewById(R.id.delete_button);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurCalendar != null) {
                    DialogUtils.showMessageDialogRes(getContext(), R.string.dialog_delete_track_msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteTrackForDay(mCurCalendar.getYear(), mCurCalendar.getMonth(), mCurCalendar.getDay());
                        }
                    });
                }
            }
        });

        return view;
    }

    /**
     * Fetches which days of a month have tracks and marks them on the calendar. The date sent is
     * the year plus a zero-padded month, so month 7 gives "-07".
     */
    private void getTrackDaysForMonth(final int year, final int month) {
        closeDisposable(mMonthDisposable);
        String date = year + "-" + (month < 10 ? "0" + month : month);
        ApiRequests.getTrackDays(mDeviceNo, date, new ModelCallback<BaseModel<TrackDayList>>() {
            @Override
            protected void onSubscribed(Disposable disposable) {
                super.onSubscribed(disposable);
                mMonthDisposable = disposable;
            }

            @Override
            public void onSuccess(BaseModel<TrackDayList> result) {
                // A missing payload is treated as an empty list.
                if (result.data == null) result.data = new TrackDayList();

                // For an empty list setSchemeDate is not called, so marks already on the calendar
                // stay as they were.
                if (!CollectionUtils.isEmpty(result.data.list)) {
                    Map<String, Calendar> map = new HashMap<>();
                    Calendar calendar;

                    for (TrackDay dayList : result.data.list) {
                        calendar = new Calendar();
                        calendar.setYear(year);
                        calendar.setMonth(month);
                        calendar.setDay(dayList.day);
                        calendar.setSchemeColor(0xffff706a);

                        // Keyed by the Calendar's string form, so duplicate days in the response
                        // collapse into one entry.
                        map.put(calendar.toString(), calendar);
                    }

                    mCalendarView.setSchemeDate(map);
                }
            }
        });
    }

    /**
     * Loads one day's tracks into the list. selectFirst decides whether the first track is opened
     * automatically, or, for an empty day, whether onEmptyDay is reported.
     */
    private void getTrackListForDay(int year, int month, int day, final boolean selectFirst) {
        closeDisposable(mDayDisposable);
        // Shows the loading state before the request; every outcome then replaces it with either
        // the empty state or the content.
        mPageLayout.showLoading();

        String date = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        ApiRequests.getTrackList(mDeviceNo, date, new ModelCallback<BaseModel<TrackList>>() {
            @Override
            protected void onSubscribed(Disposable disposable) {
                super.onSubscribed(disposable);
                mDayDisposable = disposable;
            }

            @Override
            public void onStart() {
                super.onStart();
                // With zero delay, the pull-to-refresh indicator closes as soon as the request
                // starts, and PageLayout shows the loading state instead.
                mRefreshLayout.finishRefresh(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                mPageLayout.showEmpty();
            }

            @Override
            public void onSuccess(BaseModel<TrackList> result) {
                if (result.data == null) result.data = new TrackList();

                if (CollectionUtils.isEmpty(result.data.trackList)) {
                    mPageLayout.showEmpty();

                    if (selectFirst && mOnTrackSelectListener != null) {
                        mOnTrackSelectListener.onEmptyDay();
                    }

                } else {
                    mPageLayout.showContent();
                    // Each load builds a new adapter wrapped with the delete footer and replaces
                    // the old one, so row state from an earlier day is dropped.
                    TrackAdapter adapter = new TrackAdapter(getContext());
                    adapter.setOnTrackSelectListener(TrackMenuLayout.this);
                    adapter.setData(result.data.trackList);

                    HeaderFooterAdapter headerFooterAdapter =
                            new HeaderFooterAdapter(adapter);
                    headerFooterAdapter.addFooter(getFooterLayout());

                    mRecyclerView.setAdapter(headerFooterAdapter);

                    // Marks row 0 and opens it through onTrackSelected, the same method the
                    // adapter is given as its listener.
                    if (selectFirst) {
                        adapter.setSelectedPosition(0);
                        onTrackSelected(adapter.getItem(0));
                    }
                }
            }
        });
    }

    /**
     * The retry view reloads the current day using the current mFirstSelect value. The PageLayout
     * wraps content_layout with the empty and error views and starts in the loading state.
     */
    private void initPageStateLayout() {
        View errorView = mInflater.inflate(R.layout.layout_state_track_error, null);
        TextView retryTextView = errorView.findViewById(R.id.retry_view);
        retryTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurCalendar != null) {
                    getTrackListForDay(mCurCalendar.getYear(), mCurCalendar.getMonth(), mCurCalendar.getDay(), mFirstSelect);
                }
            }
        });
        View emptyView = mInflater.inflate(R.layout.layout_state_track_empty, null);
        mPageLayout = new PageLayout.Builder(getContext())
                .bind(findViewById(R.id.content_layout))
                .setEmptyView(emptyView)
                .setErrorView(errorView)
                .build();

        mPageLayout.showLoading();
    }

    private void initRecyclerView() {
        // The divider dimension is passed as the last spacing argument, the only non-zero one.
        int line = getResources().getDimensionPixelSize(R.dimen.mediaDeviceListDivider);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, line));
    }

    public TrackMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Read each time a request is built, so the value applies only to requests made after this
     * call.
     */
    public void setDeviceNo(String deviceNo) {
        mDeviceNo = deviceNo;
    }

    public void setOnTrackSelectListener(TrackSelectListener listener) {
        mOnTrackSelectListener = listener;
    }

    public TrackMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_track_date_menu, this);

        mCalendarView = findViewById(R.id.calendar_view);
        mRecyclerView = findViewById(R.id.recycler_view);
        mPrevImage = findViewById(R.id.prev_image);
        mNextImage = findViewById(R.id.next_image);
        mDateText = findViewById(R.id.date_text);
        mRefreshLayout = findViewById(R.id.smart_refresh_layout);

        // Pull-to-refresh reloads the selected day.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mCurCalendar != null) {
                    getTrackListForDay(mCurCalendar.getYear(), mCurCalendar.getMonth(), mCurCalendar.getDay(), mFirstSelect);
                }
            }
        });

        mPrevImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After scrolling back, the selected month is compared with the range bounds.
                // Reaching the minimum month disables the back arrow, and any month other than the
                // maximum enables the forward arrow.
                mCalendarView.scrollToPre();

                Calendar min = mCalendarView.getMinRangeCalendar();
                Calendar max = mCalendarView.getMaxRangeCalendar();
                Calendar selected = mCalendarView.getSelectedCalendar();

                if (selected.getYear() == min.getYear() && selected.getMonth() == min.getMonth()) {
                    mPrevImage.setEnabled(false);
                    mPrevImage.setImageResource(R.drawable.icon_date_prev_disenable);
                }

                if (selected.getYear() != max.getYear() || selected.getMonth() != max.getMonth()) {
                    mNextImage.setEnabled(true);
                    mNextImage.setImageResource(R.drawable.icon_date_next_enable);
                }
            }
        });

        mNextImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the back arrow: reaching the maximum month disables forward, and any
                // month other than the minimum enables back.
                mCalendarView.scrollToNext();

                Calendar min = mCalendarView.getMinRangeCalendar();
                Calendar max = mCalendarView.getMaxRangeCalendar();
                Calendar selected = mCalendarView.getSelectedCalendar();

                if (selected.getYear() == max.getYear() && selected.getMonth() == max.getMonth()) {
                    mNextImage.setEnabled(false);
                    mNextImage.setImageResource(R.drawable.icon_date_next_disenable);
                }

                if (selected.getYear() != min.getYear() || selected.getMonth() != min.getMonth()) {
                    mPrevImage.setEnabled(true);
                    mPrevImage.setImageResource(R.drawable.icon_date_prev_enable);
                }
            }
        });

        // 日历当前选中的月份为当前月份，也就是最大日期范围，禁用下一个月按钮
        mNextImage.setEnabled(false);
        mNextImage.setImageResource(R.drawable.icon_date_next_disenable);

        java.util.Calendar now = java.util.Calendar.getInstance();
        // java.util.Calendar.MONTH is 0-based, so the +1 converts it to the 1-based month the
        // calendar view uses; an internal value of 0 becomes month 1.
        mCalendarView.setRange(MIN_YEAR, MIN_YEAR_MONTH, MIN_YEAR_MONTH_DAY,
                now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                mDateText.setText(getContext().getString(R.string.date_format, year, month));

                // 拉取月视图 轨迹日期
                getTrackDaysForMonth(year, month);
            }
        });
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Selecting the same day again does not refetch; the list reloads only when the
                // day changes.
                if (!calendar.equals(mCurCalendar)) {
                    mCurCalendar = calendar;

                    // 拉取某天轨迹列表
                    getTrackListForDay(calendar.getYear(), calendar.getMonth(), calendar.getDay(), mFirstSelect);

                }
                // Cleared after the first select callback whether or not a load ran, so only that
                // first load could receive true.
                mFirstSelect = false;
            }
        });

        initRecyclerView();
        initPageStateLayout();
    }

    @Override
    public void failed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void success(final String json) {
        Log.e("-----------数据解析对象开始：",""+ java.util.Calendar.getInstance().getTimeInMillis());
        // Parsing runs on whichever thread delivered the callback; only the listener call is
        // posted to the main thread.
        final Track track = gson.fromJson(json,Track.class);
        Log.e("-------------数据解析对象结束：",""+ java.util.Calendar.getInstance().getTimeInMillis());
        Log.e("---设置数据并且地图渲染开始：",""+ java.util.Calendar.getInstance().getTimeInMillis());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnTrackSelectListener != null) {
                    mOnTrackSelectListener.onTrackLoaded(track, dialog);
                }
            }
        });


    }

    /**
     * Shows a new loading dialog, then loads the full track. The cache key joins track_sn,
     * end_time and drive_time as strings. If a file with that key exists, it is read on an I/O
     * thread and the result is delivered on the main thread. Otherwise the track is requested and
     * written to that file in the background. On failure or a null cached object the dialog is
     * dismissed here; on success it is passed to the listener together with the track.
     */
    private void trackData(Track track) {
        dialog = new LoadingDialog(getContext());
        dialog.setMessage(getContext().getString(R.string.dialog_loading));
        dialog.show();
        final String key = track.getTrack_sn() + track.getEnd_time() + track.getDrive_time();
        if (FileUtils.fileExists(key)) {
            Flowable.just(key).map(new Function<String, Object>() {
                @Override
                public Object apply(String t) throws Exception {
                    return FileUtils.readObject(FileUtils.getFile(key));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                mOnTrackSelectListener.onTrackLoaded((Track) o, dialog);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dialog.dismiss();
                        }
                    });

        } else {
            final ModelCallback<BaseModel<Track>> callback = new ModelCallback<BaseModel<Track>>() {
                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(final BaseModel<Track> track) {
                    // Caching runs on a background thread and is not awaited, so the listener gets
                    // the track before the file is written.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.writeObject(FileUtils.getFile(key), track.data);
                        }
                    });
                    Log.e("--------------结束下载：", "" + java.util.Calendar.getInstance().getTimeInMillis());
                    Log.e("----设置数据并且地图渲染开始", "" + java.util.Calendar.getInstance().getTimeInMillis());
                    if (mOnTrackSelectListener != null) {
                        mOnTrackSelectListener.onTrackLoaded(track.data, dialog);
                    }
                }
            };
            // The request uses the list item's track_sn and date, while the cache key above is
            // built from different fields.
            ApiRequests.getTrack(mDeviceNo, track.getTrack_sn(), track.getDate(), callback);
        }
    }


    @Override
    public void onTrackClick() {
        if (mOnTrackSelectListener != null) {
            mOnTrackSelectListener.onTrackClick();
        }
    }

    @Override
    public void onTrackSelected(final Track track) {
        // Refreshes every row of the current list before loading the chosen track.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

        Log.e("--------------开始下载：",""+ java.util.Calendar.getInstance().getTimeInMillis());
        PermissionHelper permissionHelper = new PermissionHelper();
        // Loading goes through the storage check because trackData reads and writes the cached
        // track file. If permission is denied, a 3000 ms toast is shown and a SpareHolder event is
        // posted on the default EventBus.
        permissionHelper.checkPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted() {
                trackData(track);
            }

            @Override
            public void onDenied() {
                ToastUtils.showToastByIdWithDuration(getContext(), R.string.device_no_storage, 3000);
                EventBus.getDefault().post(new SpareHolder());
            }
        });


    }
}
