/*
 * Plays back a device's recorded track on a map with a moving car marker, a seek bar and a popup
 * showing speed and time. The track menu hands over a Track; setTrackData turns its points into
 * TraceLocation and LatLng lists, keeping raw copies next to working ones, and drawTrack draws the
 * line, the start and end markers and the car driven by MovingPointOverlay. Playback maps seek-bar
 * progress (0..maxProgress) to a point index. Releasing the seek bar posts an IntHolder through
 * EventBus, and a background subscriber restarts or repositions the car from that index. The
 * rectify layout swaps the working lists between rectified and raw points and redraws.
 * trackPoints, remainingPoints, traceLocations, paused and seeking are shared by the UI thread,
 * the overlay callback and the EventBus thread.
 */
package com.valriro.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceLocation;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;
import com.valriro.business.base.TitleBar;
import com.valriro.business.dialog.LoadingDialog;
import com.valriro.business.common.PermissionHelper;
import com.valriro.business.model.Device;
import com.valriro.business.model.Track;
import com.valriro.business.model.TrackPoint;
import com.valriro.business.utils.DateUtils;
import com.valriro.device.common.MovingPointOverlay;
import com.valriro.device.holder.IntHolder;
import com.valriro.device.holder.SpareHolder;
import com.valriro.device.prompt.PromptDialog;
import com.valriro.device.widget.DeviceTrackRectifyDeviationLayout;
import com.valriro.device.widget.TrackInfoLayout;
import com.valriro.device.widget.TrackMenuLayout;
import com.valriro.library.base.BaseActivity;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.StatusBarUtils;
import com.valriro.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrackQueryActivity extends BaseActivity implements TrackMenuLayout.TrackSelectListener, AMap.OnMapClickListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, DeviceTrackRectifyDeviationLayout.OnRectifyListener {

    /**
     * Intent extra key; onCreate reads the Device back with getSerializableExtra.
     */
    private static final String EXTRA_DEVICE = "device";
    /**
     * Milliseconds for the slide that hides or shows the panels when the map is tapped.
     */
    private static final int ANIM_DURATION = 400;
    /**
     * Zoom applied after the camera is centred on the start point or on the car.
     */
    private static final int DEFAULT_ZOOM = 13;

    private LinearLayout rootLayout;
    private LinearLayout menuLayout;
    private DrawerLayout drawerLayout;
    private TrackInfoLayout trackInfoLayout;
    private DeviceTrackRectifyDeviationLayout rectifyLayout;
    private RelativeLayout carProgressLayout;
    private RelativeLayout carAnimLayout;
    private MapView mapView;
    private AMap map;
    private TextView speedText;
    private TextView timeText;
    private TextView loadText;
    private SeekBar seekBar;
    private ImageView playButton;
    private Device device;
    private Marker carMarker;
    /**
     * Playback duration per point: driveScale divided by the point count in drawTrack, then
     * multiplied by the remaining point count in startMovingFrom.
     */
    private float stepScale;
    /**
     * Volatile because the UI thread, the overlay move callback and the EventBus background thread
     * all read and write it.
     */
    private volatile boolean paused;
    private MovingPointOverlay carOverlay;
    private LBSTraceClient traceClient;
    private String speedInfo;
    private String timeInfo;
    private String startTime;
    private String endTime;
    private String distanceText;
    private String averageSpeedText;
    /**
     * Playback length for the whole track, clamped by calculateDriveScale to minScale..maxScale;
     * it stays 100 until a track loads.
     */
    private float driveScale = 100;
    private List<LatLng> trackPoints = new ArrayList<>();
    /**
     * Tail of trackPoints from the index where playback last restarted. Its size difference from
     * trackPoints is the offset added to the overlay's index.
     */
    private List<LatLng> remainingPoints = new ArrayList<>();
    /**
     * Set when a seek-bar touch starts and cleared by the next overlay move callback.
     * onProgressChanged pauses the overlay only while it is set.
     */
    private boolean seeking = false;
    /**
     * Seek-bar maximum. Index and progress convert through the point count divided by this value.
     */
    private float maxProgress = 100;
    private float minScale = 60;
    private float maxScale = 100;
    /**
     * Unrectified copies, kept so onRectifyStateChanged can restore them after rectified points
     * have replaced the working lists.
     */
    List<TraceLocation> rawTraceLocations = new ArrayList<>();
    List<LatLng> rawLatLngs = new ArrayList<>();
    List<LatLng> trackLatLngs = new ArrayList<>();
    /**
     * Index i supplies the popup text for point i of trackPoints, so it must stay aligned with the
     * list that was drawn.
     */
    List<TraceLocation> traceLocations = new ArrayList<>();
    private LoadingDialog trackDialog;
    private androidx.appcompat.app.AlertDialog mLoadingDialog;

    public static void start(Context context, Device device) {
        startWithPermission(context, device);
    }

    /**
     * Opens the screen only once storage write permission is granted; a denial does nothing.
     */
    public static void startWithPermission(final Context context, final Device device) {
        new PermissionHelper().requestPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getString(R.string.storage), R.string.prompt_storage_permission_setting, false, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted() {
                launchActivity(context, device);

            }

            @Override
            public void onDenied() {

            }

        });
    }

    private static void launchActivity(Context context, Device device) {
        Intent intent = new Intent();
        intent.setClass(context, TrackQueryActivity.class);
        intent.putExtra(EXTRA_DEVICE, device);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_query);
        EventBus.getDefault().register(this);

        mapView = this.findViewById(R.id.map_view);
        drawerLayout = this.findViewById(R.id.drawer_layout);
        rootLayout = this.findViewById(R.id.root_layout);
        menuLayout = this.findViewById(R.id.menu_layout);
        trackInfoLayout = this.findViewById(R.id.track_info_layout);
        playButton = this.findViewById(R.id.iv_play);
        seekBar = this.findViewById(R.id.sb_seekbar);
        carProgressLayout = this.findViewById(R.id.rl_car_progress);
        carAnimLayout = this.findViewById(R.id.rl_car_anim);
        rectifyLayout = this.findViewById(R.id.dtrd_layout);

        drawerLayout.setScrimColor(0x66333333);
        StatusBarUtils.setStatusBarLightMode(this, true);
        StatusBarUtils.setColorForLinearLayout(this, rootLayout, Color.WHITE);
        StatusBarUtils.setColorForLinearLayout(this, menuLayout, Color.WHITE);

        // The Device arrives from the extra that launchActivity put in.
        device = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);
        TrackMenuLayout trackMenuLayout = this.findViewById(R.id.track_menu_layout);
        trackMenuLayout.setDeviceNo(device.getDeviceNo());
        trackMenuLayout.setOnTrackSelectListener(this);
        final TitleBar titleBar = this.findViewById(R.id.title_bar);
        titleBar.setTitleText(R.string.title_car_track);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left title button toggles the side menu drawer.
                if (drawerLayout.isDrawerOpen(menuLayout))
                    drawerLayout.closeDrawer(menuLayout);
                else {
                    drawerLayout.openDrawer(menuLayout);
                }
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The MapView receives the activity lifecycle here and in onResume, onPause,
        // onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);

        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnMapClickListener(this);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);

        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        rectifyLayout.setTrackListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // LOCK_MODE_LOCKED_CLOSED doubles as the flag for the panels being hidden. Hiding slides
        // the title area up by its own height and moves the info and progress panels down. Showing
        // returns all three to zero and unlocks the drawer.
        if (drawerLayout.getDrawerLockMode(menuLayout) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            rootLayout.animate().translationY(0).setDuration(ANIM_DURATION).start();
            trackInfoLayout.animate().translationY(0).setDuration(ANIM_DURATION).start();
            carProgressLayout.animate().translationY(0).setDuration(ANIM_DURATION).start();
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            rootLayout.animate().translationY(-rootLayout.getHeight()).setDuration(ANIM_DURATION).start();
            trackInfoLayout.animate().translationY(trackInfoLayout.getHeight()).setDuration(ANIM_DURATION).start();
            // Uses trackInfoLayout's height, so both bottom panels slide by the same distance.
            carProgressLayout.animate().translationY(trackInfoLayout.getHeight()).setDuration(ANIM_DURATION).start();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_play) {
            // Pressing play after playback has reached maxProgress redraws the whole track from
            // its start. It chooses the rectified or raw list by the rectify switch and shows a
            // loading prompt that startMovingFrom later dismisses.
            paused = !paused;
            if (paused) {
                playButton.setImageDrawable(getDrawable(R.drawable.icon_device_play));
                carOverlay.pause();
            } else {
                playButton.setImageDrawable(getDrawable(R.drawable.icon_device_stop));
                carOverlay.resume();
                if (seekBar.getProgress() == maxProgress) {
                    mLoadingDialog = PromptDialog.show(this, R.string.device_load_in);
                    if (rectifyLayout.getTrackRectifyState()) {
                        drawTrack(trackLatLngs);
                    } else {
                        drawTrack(rawLatLngs);
                    }
                }
            }

        }
    }

    /**
     * Drive time divided by 90, clamped to 60..100. For example, 7200 gives 80, 3600 gives 40 and
     * is raised to 60, and 18000 gives 200 and is lowered to 100.
     */
    private float calculateDriveScale(Track track) {
        float driveScale = (float) track.getDrive_time() / 90;
        return driveScale < minScale ? minScale : driveScale > maxScale ? maxScale : driveScale;
    }

    @Override
    public void onTrackLoaded(Track track, LoadingDialog loadingDialog) {
        // Kept so startMovingFrom can dismiss it once the overlay has its points.
        trackDialog = loadingDialog;
        distanceText = track.getDistance_text();
        averageSpeedText = track.getAverage_speed_text();
        driveScale = calculateDriveScale(track);
        trackInfoLayout.setVisibility(View.VISIBLE);
        trackInfoLayout.setTrack(track);
        // For a track without points, the info panel still shows but nothing is drawn; only the
        // dialog is closed.
        if (CollectionUtils.isEmpty(track.pointList)) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }
        rectifyLayout.setSwichBackgroud(true);
        rectifyLayout.setResetTrackRectify(false);
        setTrackData(track.pointList, track);
    }

    @Override
    public void onEmptyDay() {
        drawerLayout.openDrawer(menuLayout);
    }

    @Override
    public void onTrackClick() {
        drawerLayout.closeDrawer(menuLayout);
        if (carOverlay != null) {
            LatLng position = carOverlay.getPosition();
            if (position == null) {
                return;
            }
            map.animateCamera(CameraUpdateFactory.changeLatLng(position));
            map.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return createInfoView(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return createInfoView(marker);
    }

    private View createInfoView(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.device_track_pop, null);
        bindInfoView(marker, view);
        return view;
    }

    public void bindInfoView(final com.amap.api.maps.model.Marker marker, final View view) {
        // Rebinds the text-view fields to the popup just inflated, so later calls to
        // updateInfoText and setLoadingVisible write into that popup. The loading text stays
        // visible until both strings exist.
        speedText = (TextView) this.findView(view, R.id.tv_speed);
        timeText = (TextView) this.findView(view, R.id.tv_time);
        loadText = (TextView) this.findView(view, R.id.tv_load);
        speedText.setText(speedInfo);
        timeText.setText(timeInfo);
        if (speedInfo == null || timeInfo == null) {
            setLoadingVisible(true);
        } else {
            setLoadingVisible(false);
        }
    }

    public int seekToProgress(int progress) {
        // Maps progress to an index and refreshes the popup. With 101 points, progress 50 gives
        // 50*(100/100)=50 and progress 100 gives 100, the last point. A failed lookup in
        // traceLocations is caught, and pos is still returned.
        int pos = 0;
        if (trackPoints.size() > 0) {
            pos = (int) (double) (progress * ((trackPoints.size() - 1) / maxProgress));
            {
                try {
                    updateInfoText(traceLocations.get(pos));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("tag", pos + "");
            }
        }
        return pos;
    }

    /**
     * 开始进行轨迹绘制，现实实现轨迹回放。
     */
    public void drawTrack(List<LatLng> latlngs) {
        // Puts the popup into its loading state, then removes the previous trace client and
        // overlay before drawing.
        setLoadingVisible(true);
        if (traceClient != null) {
            traceClient.stopTrace();
            traceClient.destroy();
        }
        // map.clear removes the previous line and markers, but only when an overlay had been
        // created.
        if (carOverlay != null) {
            carOverlay.setMoveListener(null);
            carOverlay.destroy();
            map.clear();
        }
        // With fewer than two points the old drawing is gone, nothing new is drawn and the loading
        // state stays.
        if (latlngs.size() < 2) {
            return;
        }
        LatLng st_point = latlngs.get(0);
        LatLng ed_point = latlngs.get(latlngs.size() - 1);
        // Line width is 1.6% of the screen width; for example, 1080 px gives 17.
        int wid = (int) (ScreenUtils.getScreenWidth(this) * 0.016f);
        PolylineOptions polylineOptions = new PolylineOptions().
                color(0xFF3E9DD6).addAll(latlngs).useGradient(true).width(wid);

        map.addPolyline(polylineOptions);
        MarkerOptions startOptions = null;
        ImageView startImageView = (ImageView) View.inflate(this, R.layout.map_marker_point, null);
        startImageView.setImageResource(R.drawable.icon_track_start);
        startOptions = new MarkerOptions().position(st_point).
                anchor(0.5f, 0.5f).visible(true).icon(BitmapDescriptorFactory.fromView(startImageView));
        map.addMarker(startOptions);
        MarkerOptions endOptions = null;
        ImageView endImageView = (ImageView) View.inflate(this, R.layout.map_marker_point, null);
        endImageView.setImageResource(R.drawable.icon_track_end);
        endOptions = new MarkerOptions().position(ed_point).anchor(0.5f, 0.5f).visible(true)
                .icon(BitmapDescriptorFactory.fromView(endImageView));
        map.addMarker(endOptions);
        // The car marker is added without a position; MovingPointOverlay places it.
        ImageView carImageView = (ImageView) View.inflate(this, R.layout.map_marker_car, null);
        carImageView.setImageResource(R.drawable.icon_device_car);
        MarkerOptions markOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(carImageView)).anchor(0.5f, 0.5f);
        carMarker = map.addMarker(markOptions);

        carOverlay = new MovingPointOverlay(map, carMarker);
        carProgressLayout.setVisibility(View.VISIBLE);
        carAnimLayout.setVisibility(View.VISIBLE);
        map.animateCamera(CameraUpdateFactory.changeLatLng(st_point));
        map.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
        // Copied into playback's own list, so later clearing of trackLatLngs or rawLatLngs does
        // not change the points being animated.
        trackPoints.clear();
        trackPoints.addAll(latlngs);
        // For example, driveScale 80 over 400 points gives 0.2 per point, and the full track lasts
        // 80.
        stepScale = (1 * driveScale) / trackPoints.size();     //int时可能会遭到舍入降低精确度
        seekBar.setMax((int) maxProgress);
        startCarAnimation();
    }

    private void startCarAnimation() {
        // Always starts from index 0 with the stop icon shown, then wires the popup, marker clicks
        // and the move listener.
        playButton.setImageDrawable(getDrawable(R.drawable.icon_device_stop));
        paused = false;
        startMovingFrom(0);
        map.setInfoWindowAdapter(this);
        carMarker.showInfoWindow();
        map.setOnMarkerClickListener(this);
        carOverlay.setMoveListener(new MovingPointOverlay.OnMoveListener() {
            @Override
            public void move(double v) {
                // Converts the overlay's index within remainingPoints to an index in trackPoints.
                // With 400 points and a restart at 151, 249 remain, so overlay index 10 becomes
                // 400-249+10=161.
                try {
                    if (speedText != null && timeText != null) {    //增加地图安全性
                        seeking = false;
                        int index = carOverlay.getCurrentIndex();
                        int pos = index;
                        if (remainingPoints.size() != trackPoints.size()) {
                            pos = trackPoints.size() - remainingPoints.size() + index;
                        }
                        final TraceLocation l = traceLocations.get(pos);

                        // For example, pos 161 of 400 gives 161/(400/100)=40.25, which Math.ceil
                        // shows as 41.
                        final double progress = pos / (trackPoints.size() / maxProgress);
                        Log.e("postion:", index + "--" + progress + "-----" + pos);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                seekBar.setProgress((int) (Math.ceil(progress)));        //seebar进度
                                updateInfoText(l);
                            }
                        });
                        // When v truncates below 1, the run counts as finished: the car pauses,
                        // the play icon returns, the bar is filled and the last location is shown.
                        if ((int) v < 1) {

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    paused = true;
                                    playButton.setImageDrawable(getDrawable(R.drawable.icon_device_play));
                                    seekBar.setProgress((int) maxProgress);
                                    List<TraceLocation> infoList = traceLocations;
                                    TraceLocation l2 = infoList.get(infoList.size() - 1);
                                    updateInfoText(l2);
                                    carOverlay.pause();
                                }
                            });

                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private void updateInfoText(TraceLocation l1) {
        // speedText and timeText must already be bound by bindInfoView. The move listener checks
        // them first, and seekToProgress wraps this call in try. For example, a speed of 12.5
        // shows as 45 km/h.
        if (l1 != null) {
            if (l1.getBearing() == -1) {   // rectified points have no bearing; show the trip summary
                speedInfo = this.getString(R.string.device_travel_speed) + averageSpeedText;
                timeInfo = this.getString(R.string.device_travel_distance) + distanceText;
            } else {
                // The point keeps m/s for the trace: shown back in km/h.
                speedInfo = this.getString(R.string.device_speed) + Math.round(l1.getSpeed() * 3.6f) + "km/h";
                timeInfo = this.getString(R.string.device_time) + DateUtils.formatMillis(l1.getTime());
            }
            speedText.setText(speedInfo);
            timeText.setText(timeInfo);
            setLoadingVisible(false);
        }
    }

    private void setLoadingVisible(boolean visible) {
        // Switches between the loading text and the two info lines. It does nothing until
        // bindInfoView has bound loadText.
        if (loadText != null) {
            if (visible) {
                loadText.setVisibility(View.VISIBLE);
                speedText.setVisibility(View.INVISIBLE);
                timeText.setVisibility(View.INVISIBLE);
            } else {
                loadText.setVisibility(View.INVISIBLE);
                speedText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
            }
        }
    }

    private double calculateBearing(IPoint p1, IPoint p2) {
        // Angle in degrees from projected map points; it returns 0 if either point is null. For
        // example, x growing by 10 while y falls by 10 gives atan2(10,10), which is 45.
        if (p1 != null && p2 != null) {
            double lat1 = p1.y;
            double lon1 = p1.x;
            double lat2 = p2.y;
            double lon2 = p2.x;
            double rotation = Math.atan2(lon2 - lon1, lat1 - lat2) / Math.PI * 180;
            return (float) rotation;
        }
        return 0;
    }

    private void startMovingFrom(int index) {
        trackPoints.set(index, trackPoints.get(index));
        // Index equal to the size leaves remainingPoints empty; a larger index throws.
        remainingPoints.clear();
        remainingPoints.addAll(trackPoints.subList(index, trackPoints.size()));
        //计算最后的界面滑动时间不是1 的情况
        float scale = (remainingPoints.size() * stepScale);
        //设置车辆从当前位置开始画轨迹
        carOverlay.setDuration((int) (scale));
        // Duration is remaining points times stepScale. For example, 249 points at 0.2 gives 49
        // after truncation. The points are set off the UI thread, then the overlay resumes on the
        // UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                carOverlay.setPoints(remainingPoints);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // trackDialog is never cleared, so after the first load every restart also
                        // dismisses the dialogs and closes the menu.
                        if (trackDialog != null) {
                            trackDialog.dismiss();
                            drawerLayout.closeDrawer(menuLayout);
                            dismissLoading();
                            Log.e("-----\u8bbe\u7f6e\u6570\u636e\u5e76\u4e14\u5730\u56fe\u6e32\u67d3\u7ed3\u675f\uff1a", Calendar.getInstance().getTimeInMillis() + "");
                        }

                        carOverlay.resume();
                    }
                });
            }
        }.start();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private void setTrackData(List<TrackPoint> trackPointList, Track track) {
        // All four lists are cleared first so a new track never mixes with the previous one.
        traceLocations.clear();
        trackLatLngs.clear();
        rawTraceLocations.clear();
        rawLatLngs.clear();

        for (int i = 0; i < trackPointList.size(); i++) {
            com.valriro.business.model.TrackPoint t_point = trackPointList.get(i);
            TraceLocation trace_point = new TraceLocation();
            trace_point.setLatitude(t_point.getLatitude());
            trace_point.setLongitude(t_point.getLongitude());
            // Stored speed is divided by 3.6 (54 becomes 15), which updateInfoText multiplies back
            // for display.
            trace_point.setSpeed(t_point.getSpeed() / 3.6f);
            trace_point.setTime(t_point.getTime());
            trace_point.setBearing(t_point.getDirection());
            traceLocations.add(trace_point);
            trackLatLngs.add(new LatLng(t_point.latitude, t_point.longitude));
        }
        // Raw lists are separate lists holding the same point objects, so clearing the working
        // lists leaves them intact.
        rawLatLngs.addAll(trackLatLngs);
        rawTraceLocations.addAll(traceLocations);
        rectifyLayout.setTrackRectifyData(rawTraceLocations, track);
        // Start and end times are set only for more than two points; otherwise the previous values
        // remain.
        if (trackPointList.size() > 2) {
            endTime = DateUtils.formatMillis(trackPointList.get(trackPointList.size() - 1).getTime());
            startTime = DateUtils.formatMillis(trackPointList.get(0).getTime());
        }
        drawTrack(trackLatLngs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start. On denial a toast shows and a SpareHolder is posted, whose
        // main-thread subscriber finishActivity closes this screen.
        new PermissionHelper().checkPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {
                ToastUtils.showToastByIdWithDuration(getBaseContext(), R.string.device_no_storage, 3000);
                EventBus.getDefault().post(new SpareHolder());
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Touch start pauses the overlay and flips the icon against the current state: paused
        // shows stop, playing shows play.
        if (paused) {
            playButton.setImageDrawable(getDrawable(R.drawable.icon_device_stop));
        } else {
            playButton.setImageDrawable(getDrawable(R.drawable.icon_device_play));
        }
        carOverlay.pause();
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("onStopTrackingTouch", "onStopTrackingTouch");
        // paused is set so the EventBus handler restarts playback from the chosen index instead of
        // only moving the car.
        paused = true;
        if (trackPoints != null && trackPoints.size() > 0) {
            // pos equals the size only at full progress. For example, progress 100 of 400 points
            // gives 400, which leaves paused false, so the handler only places the car.
            int pos = (int) (double) (seekBar.getProgress() * (trackPoints.size() / maxProgress));
            if (pos == trackPoints.size()) {
                paused = false;
                playButton.setImageDrawable(getDrawable(R.drawable.icon_device_play));
            } else {
                playButton.setImageDrawable(getDrawable(R.drawable.icon_device_stop));
            }
            mLoadingDialog = PromptDialog.show(this, R.string.device_load_in);
            // The index from seekToProgress goes to updateCarSmoothMoveEvent on the background
            // thread.
            EventBus.getDefault().post(new IntHolder(seekToProgress(seekBar.getProgress())));
        }
    }

    /**
     * 车辆流畅运动的接收事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void updateCarSmoothMoveEvent(IntHolder value) {
        // Runs on the EventBus background thread. When paused, playback restarts after the
        // received index, or from 0 for index 0. Otherwise the car jumps to that index and turns
        // toward the next point.
        if (trackPoints.size() > 0) {
            if (paused) {
                if (value.getValue() > 0) {
                    startMovingFrom(value.getValue() + 1);
                } else {
                    startMovingFrom(0);
                }
            } else {
                if (value.getValue() < trackPoints.size()) {
                    carOverlay.setPosition(trackPoints.get(value.getValue()));
                    // At the last index no restart follows, so the loading prompt is closed here.
                    if (value.getValue() + 1 == trackPoints.size()) {
                        dismissLoading();
                    }
                    // At the last index there is no next point, so the lookup throws, the catch
                    // skips the turn and the previous rotation stays.
                    try {
                        IPoint p1 = new IPoint();
                        MapProjection.lonlat2Geo(trackPoints.get(value.getValue()).longitude, trackPoints.get(value.getValue()).latitude, p1);// 传入经纬度 得到X,Y（相对值）
                        IPoint p2 = new IPoint();// 一定要先初始化下
                        MapProjection.lonlat2Geo(trackPoints.get(value.getValue() + 1).longitude, trackPoints.get(value.getValue() + 1).latitude, p2);
                        float rotation_f = (float) calculateBearing(p1, p2);//小车旋转角度
                        carOverlay.setRotation(rotation_f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 关闭初始化界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(SpareHolder holder) {
        // Runs on the main thread after the storage-permission denial in onStart.
        finish();
    }

    @Override
    public void onRectifyStateChanged(boolean state) {
        // Switching rectification off restores the raw lists and replays from progress 0. A
        // true-to-false change does nothing here, because rectified points arrive through
        // onTrackRectified.
        if (state) {
            seekBar.setProgress(0);
            traceLocations.clear();
            traceLocations.addAll(rawTraceLocations);
            drawTrack(rawLatLngs);
        }
    }

    @Override
    public void onTrackRectified(int lineId, List<LatLng> latLngs, int distance, int waitingTime) {
        // Only the working lists are replaced; the raw lists stay for onRectifyStateChanged. A
        // null list is ignored.
        if (latLngs != null) {
            trackLatLngs.clear();
            trackLatLngs.addAll(latLngs);
            traceLocations.clear();
            for (int i = 0; i < latLngs.size(); i++) {
                LatLng latLng = latLngs.get(i);
                // rectified points carry no speed, time or bearing
                TraceLocation location = new TraceLocation();
                location.setLatitude(latLng.latitude);
                location.setLongitude(latLng.longitude);
                location.setSpeed(0);
                location.setTime(0);
                // The -1 bearing is the marker updateInfoText checks to show the track summary.
                location.setBearing(-1);
                traceLocations.add(location);
            }
            seekBar.setProgress(0);
            drawTrack(trackLatLngs);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        Log.e("onStartTrackingTouch", "onStartTrackingTouch");
        // During a drag every change keeps the overlay paused. The cleared paused flag is
        // overwritten by onStopTrackingTouch when the finger lifts.
        if (seeking) {
            carOverlay.pause();
            paused = false;
            Log.e("onProgressChanged", "onProgressChanged");
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Toggles only the car's popup, yet returns true for every marker, so the map never
        // applies its default click handling.
        if (carMarker != null && marker.equals(carMarker)) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }
        return true;
    }

    @Override
    protected boolean useStatusBarTint() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The move listener is removed before destroy so no further callback reaches the views.
        // EventBus is unregistered last, after the map is destroyed.
        if (carOverlay != null) {
            carOverlay.setMoveListener(null);
            carOverlay.destroy();
        }
        //启动纠偏可关闭
        if (traceClient != null) {
            traceClient.stopTrace();
            traceClient.destroy();
        }
        if (rectifyLayout != null) {
            rectifyLayout.stop();
        }
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
