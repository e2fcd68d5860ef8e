/*
 * Shows a device's last reported position on an AMap map and lets the user plan a route, or hand
 * off navigation to a map app, from their own position to it. onCreate sets up the views, map and
 * location client, then loadLastLocation asks the server. loadCallback either draws the car marker
 * and switches to tracking the user's own fix, or, on failure or empty data, falls back to a
 * one-shot fix of the user's position. onLocationChanged acts on locationState, which each path
 * sets before restarting the client. Route and navigation taps first ensure the fine-location
 * permission, then reach showRoute or navigateWithApp through RouteSelectListener.
 */
package com.valriro.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valriro.business.common.RotateAnimator;
import com.valriro.business.dialog.PermissionDialog;
import com.valriro.business.model.LastLocation;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.utils.UriParamUtils;
import com.valriro.device.navigation.MapNavigator;
import com.valriro.device.widget.DeviceLastInfoLayout;
import com.valriro.library.base.BaseActivity;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.StatusBarUtils;
import com.valriro.library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;

public class DeviceLastLocationActivity extends BaseActivity implements AMap.OnMapLoadedListener,
        AMap.InfoWindowAdapter,
        View.OnClickListener, LocationSource,
        AMapLocationListener,AMap.OnMarkerClickListener, DeviceLastInfoLayout.OnRouteListener {
    /**
     * Intent extra key for start(); onCreate reads the same name from the launch URI's query
     * first and falls back to this extra.
     */
    private static final String DEVICE_NO_KEY = "deviceNo";
    /**
     * Device id from the launch URI or the start() extra; when it is empty or the literal text
     * "null", loadLastLocation asks for the current location instead.
     */
    private String deviceNo;
    /**
     * In this state each fix feeds the map's location layer and updates myPoint;
     * showDeviceLocation sets it after a successful load.
     */
    private final int STATE_LOCATING = 1;
    /**
     * 正在定位（移动定位图标到我的位置）
     */
    private final int STATE_MARKER = 2;
    /**
     * 正在规划路径
     */
    private final int STATE_ROUTE = 3;
    /**
     * Selects what onLocationChanged does with a fix; it starts at 0, which matches none of the
     * three states, so fixes are ignored until a load result sets it.
     */
    private int locationState;
    private MapView mapView;
    private ImageView backButton;
    private ImageView moreButton;
    private DeviceLastInfoLayout infoLayout;
    /**
     * Latest server result, read when the marker info window is filled; it stays null if no load
     * has succeeded, and the window then keeps its layout text.
     */
    private LastLocation lastLocation;
    /**
     * Subscription of the pending load, captured in onSubscribed so onDestroy can dispose it.
     */
    private Disposable requestDisposable;
    /**
     * 上次定位的位置
     */
    private LatLng deviceLatLng;
    /**
     * 我方位置
     */
    private LatLonPoint myPoint;
    /**
     * 目标位置
     */
    private LatLonPoint destPoint;
    /**
     * User-position marker for marker state; it is created only while null, so later marker-state
     * fixes only move the camera.
     */
    private Marker myLocationMarker;
    private ImageView refreshButton;
    /**
     * Spins the refresh button while a load is pending; initLocation creates it, so it exists
     * before loadLastLocation first runs.
     */
    private RotateAnimator loadingIndicator;
    private AMap map;
    private RxPermissions permissions;
    /**
     * Delivers a fix every 3000 ms to onLocationChanged; deactivate sets it to null, after which
     * startLocation and stopLocation do nothing.
     */
    private AMapLocationClient locationClient;
    /**
     * 实时定位监听器
     */
    private OnLocationChangedListener locationListener;
    /**
     * 权限请求
     */
    private Disposable permissionDisposable;
    /**
     * Cached result of the last permission check; displayRoute and navigateIfPermitted skip the
     * check when it is true.
     */
    boolean permissionGranted = false;
    MyLocationStyle locationStyle;
    private String address;
    /**
     * True after a failed or empty load; onStart then re-runs the permission check and the
     * own-position fix.
     */
    private boolean needRetry;
    private final int MAP_BAIDU = 1;
    private final int MAP_GAODE = 2;
    private final int MAP_GOOGLE = 3;
    private final int MAP_NONE = -1;
    /**
     * Map-app codes passed from the onClick row taps, through navigateIfPermitted and the route
     * listener, into navigateWithApp's switch.
     */
    private final int NAV_BAIDU = 1;
    private final int NAV_GAODE = 2;
    private final int NAV_GOOGLE = 3;
    private final int NAV_TENGXUN = 4;

    /**
     * 弹出定位权限对话框
     */
    private PermissionDialog locationDialog;
    /**
     * 地图上是否已经显示路径
     */
    private boolean routeDisplayed;
    /**
     * 路线选择监听器
     */
    private DeviceLastLocationActivity.RouteSelectListener routeListener;

    /**
     * 启动页面
     */
    public static void start(Context context, String deviceNo) {
        // onCreate uses this extra only when the launch URI has no deviceNo query parameter.
        Intent intent = new Intent();
        intent.setClass(context, DeviceLastLocationActivity.class);
        intent.putExtra(DEVICE_NO_KEY, deviceNo);
        context.startActivity(intent);
    }

    /**
     * 加载设备的位置信息。
     */
    ModelCallback loadCallback = new ModelCallback<BaseModel<LastLocation>>() {

        @Override
        protected void onSubscribed(Disposable d) {
            super.onSubscribed(d);
            // Kept so onDestroy can cancel a load that is still pending.
            requestDisposable = d;
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);
            // Flags the load for retry in onStart and switches to marker state, so the fix started
            // below centres the map on the user once and then stops the client.
            needRetry = true;
            locationState = STATE_MARKER;
            enableRefreshButton();
            ToastUtils.showShortToast(DeviceLastLocationActivity.this, msg);
            // skipCallback is true, so only the permission check and location start run; the route
            // listener is not called and actionType 3 is never dispatched.
            ensureLocationPermission(true, 3, -1);
        }

        @Override
        public void onSuccess(BaseModel<LastLocation> result) {
            needRetry = false;
            // Updates stop first; showDeviceLocation restarts them in locating state once the car
            // marker is placed.
            setLocationEnabled(false);
            enableRefreshButton();
            lastLocation = result.getData();
            if (lastLocation != null) {
                address = lastLocation.getDetail_addresss() == null ? "" : lastLocation
                        .getDetail_addresss();
                // Coordinates arrive as strings and a null one becomes "0.0"; for latitude "31.23"
                // and a null longitude, the marker goes to (31.23, 0) and destPoint becomes null
                // below.
                deviceLatLng = new LatLng(Float.parseFloat(lastLocation.getLatitude() == null ? "0.0" :lastLocation.getLatitude()),
                        Float.parseFloat(lastLocation.getLongitude() == null ? "0.0" : lastLocation.getLongitude()));
                showCarMarker(deviceLatLng);
                // A zero on either axis counts as no position, leaving destPoint null for route
                // planning.
                if (deviceLatLng.longitude == 0 || deviceLatLng.latitude == 0) {
                    destPoint = null;
                } else {
                    destPoint = new LatLonPoint(deviceLatLng.latitude, deviceLatLng.longitude);
                }
                infoLayout.setData(lastLocation);
                infoLayout.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
                showDeviceLocation();
            } else {
                // Empty data is handled like a failure: retry flag, marker state and own-position
                // fix, with the info panel and more button hidden.
                locationState = STATE_MARKER;
                needRetry = true;
                ensureLocationPermission(true, 3, -1);
                infoLayout.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                ToastUtils.showToastByIdWithDuration(getApplicationContext(),
                        R.string.device_no_location, 3000);
            }
        }
    };

    /**
     * 检查定位权限，已授权时回调选择事件并开始定位。
     */
    private void ensureLocationPermission(boolean skipCallback, int actionType, int value) {
        // If permission is already held, the optional callback runs at once. Otherwise
        // RxPermissions asks, and the same steps run only on a grant; a denial shows the dialog
        // with skipCallback as its retry flag. actionType and value reach RouteSelectListener
        // unchanged, so (false, 2, NAV_GAODE) ends in navigateWithApp(NAV_GAODE).
        if (ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!skipCallback && routeListener != null) {
                routeListener.onNavigateSelected(actionType, value);
            }
            permissionGranted = true;
            setLocationEnabled(true);
        } else {
            // Subscription kept so onDestroy can dispose a request that is still showing.
            permissionDisposable = permissions
                    .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws IOException {
                            if (permission.granted) {
                                if (!skipCallback && routeListener != null) {
                                    routeListener.onNavigateSelected(actionType, value);
                                }
                                permissionGranted = true;
                                setLocationEnabled(true);
                            } else {
                                permissionGranted = false;
                                showPermissionDialog(skipCallback);
                            }
                        }
                    });
        }
    }

    /**
     * 隐藏选择导航路径对话框。
     */
    private void dismissRouteDialog() {
        // The dialog belongs to infoLayout and may not exist yet, hence the null check.
        if (infoLayout.getCustomBottomDialog() != null) {
            infoLayout.getCustomBottomDialog().dismiss();
        }
    }

    private void showPermissionDialog(boolean needRetry) {
        // A single PermissionDialog is created lazily and reused for every denial.
        if (locationDialog == null) {
            locationDialog = new PermissionDialog();
        }
        locationDialog.show(this, getString(R.string.var_location), R.string.msg_location_framework_bug,needRetry);
    }

    /**
     * 显示路线
     */
    private void displayRoute() {
        // Without a cached grant, actionType 1 makes the listener call showRoute once the user
        // grants.
        if (permissionGranted) {
            showRoute();
        } else {
            ensureLocationPermission(false, 1, -1);
        }
    }

    /**
     * 加载地图相关数据。
     */
    private void initLocation() {
        // Map listeners are attached only while map is null; the location client, animator and
        // style below are built on every call.
        if (map == null) {
            map = mapView.getMap();
            map.setInfoWindowAdapter(this);
            map.setOnMapLoadedListener(this);
            map.getUiSettings().setZoomControlsEnabled(false);
            // This activity is the LocationSource, so the map calls activate and deactivate, and
            // onLocationChanged forwards fixes to it.
            map.setLocationSource(this);
            map.setOnMarkerClickListener(this);// 设置点击marker事件监听器
            map.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            map.getUiSettings().setRotateGesturesEnabled(false);
            map.getUiSettings().setTiltGesturesEnabled(false);
        }
        // 动画
        loadingIndicator = new RotateAnimator(refreshButton);
        // Must exist before a load callback first reaches ensureLocationPermission.
        permissions = new RxPermissions(this);
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(3000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 初始化定位蓝点样式类
        locationStyle = new MyLocationStyle();
        // 设置定位间隔
        locationStyle.interval(3000);
        // 设置圆形的填充颜色
        locationStyle.radiusFillColor(getResources().getColor(android.R.color.transparent));
        // 显示定位蓝点
        locationStyle.showMyLocation(true);
        // 设置圆形的边框粗细
        locationStyle.strokeWidth(0);
        locationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.device_location_route));
        // This second radiusFillColor call replaces the transparent fill set above.
        locationStyle.radiusFillColor(getResources().getColor(R.color.color201AAB4C));
    }

    /**
     * 加载上次记录的设备位置。
     */
    private void loadLastLocation() {
        // Clearing myPoint makes navigation wait for a fresh fix of the user after each reload.
        myPoint = null;
        refreshButton.setEnabled(false);
        loadingIndicator.startRotation();
        // The literal text "null" is treated like an empty id; both branches report to
        // loadCallback.
        if (!TextUtils.isEmpty(deviceNo) && !"null".equals(deviceNo)) {
            ApiRequests.getLastLocation(deviceNo, loadCallback);
        } else {
            ApiRequests.getCurrentLocation(loadCallback);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        infoLayout.setClickListener(this);
        infoLayout.setRouteLinsenter(this);
        moreButton.setOnClickListener(this);
        // actionType 1 plans or clears the route and 2 launches an external map app; any other
        // type, such as 3, does nothing.
        setRouteListener(new RouteSelectListener() {

            @Override
            public void onNavigateSelected(int actionType, int mapType) {
                switch (actionType) {
                    case 1:
                        showRoute();
                        break;
                    case 2:
                        navigateWithApp(mapType);
                        break;
                }
            }
        });
    }

    /**
     * 导航。
     * @param navType
     */
    private void navigateWithApp(int navType) {
        // Each branch checks that the app is installed, then checkLocationReady, whose true result
        // means a point is missing and a toast was shown; the Google branch checks readiness
        // before the install check.
        dismissRouteDialog();
        switch (navType) {
            case NAV_BAIDU:
                if (MapNavigator.isBaiduInstalled()) {
                    if (checkLocationReady()) {
                        return; // 我方或车辆坐标无效时
                    }
                    // Passes the user's latest fix as the start, and the device position plus its
                    // address as the destination.
                    MapNavigator.navigateBaidu(this, myPoint.getLatitude(), myPoint.getLongitude(),
                            getString(R.string.device_me_location), deviceLatLng.latitude,
                            deviceLatLng.longitude, address);
                } else {
                    ToastUtils.showShortToastById(getBaseContext(),
                            R.string.device_no_install_baidumap);
                }
                break;
            case NAV_GAODE:
                if (MapNavigator.isGaodeInstalled()) {
                    if (checkLocationReady()) {
                        return;
                    }
                    MapNavigator.navigateGaode(this, myPoint.getLatitude(), myPoint.getLongitude(),
                            getString(R.string.device_me_location), deviceLatLng.latitude,
                            deviceLatLng.longitude, address);
                } else {
                    ToastUtils.showShortToastById(getBaseContext(),
                            R.string.device_no_install_gaodemap);
                }
                break;
            case NAV_GOOGLE:
                if (checkLocationReady()) {
                    return;
                }
                if (MapNavigator.isGoogleInstalled()) {
                    MapNavigator.navigateGoogle(this, myPoint.getLatitude(), myPoint.getLongitude(),
                            deviceLatLng.latitude, deviceLatLng.longitude);
                } else {
                    ToastUtils.showShortToastById(getBaseContext(),
                            R.string.device_no_install_googlemap);
                }
                break;
            case NAV_TENGXUN:
                if (MapNavigator.isTengxunInstalled()) {
                    if (checkLocationReady()) {
                        return;
                    }
                    MapNavigator.navigateTengxun(this, myPoint.getLatitude(), myPoint.getLongitude(),
                            getString(R.string.device_me_location), deviceLatLng.latitude,
                            deviceLatLng.longitude, address);
                } else {
                    ToastUtils.showShortToastById(getBaseContext(),
                            R.string.device_no_install_tengxunmap);
                }
                break;
        }
    }

    private void setLocationEnabled(boolean enable) {
        if (enable) {
            startLocation();
        } else {
            stopLocation();
        }

    }

    /**
     * Returns to locating state with location style type 0, so fixes feed the location layer and
     * refresh myPoint.
     */
    private void showDeviceLocation() {
        locationState = STATE_LOCATING;
        map.setMyLocationStyle(locationStyle.myLocationType(0));
        setLocationEnabled(true);
    }

    /**
     * 检查多个坐标点是否准备完毕。
     */
    private boolean checkLocationReady() {
        // switchRouteMode(true) runs first, restarting location in route state, so a later fix
        // fills myPoint even when this returns true; it returns true, with a toast, while the user
        // fix or the device position is missing.
        switchRouteMode(true);
        if (myPoint == null) {
            ToastUtils.showShortToastById(getBaseContext(),
                    R.string.device_location_in_please_wait);
            return true;
        }
        if (deviceLatLng == null) {
            ToastUtils.showShortToastById(getBaseContext(), R.string.device_location_end_setting);
            return true;
        }
        return false;
    }

    /**
     * Re-enables refresh and stops the spin after a load ends or the activity is destroyed.
     */
    private void enableRefreshButton() {
        if (refreshButton != null) {
            refreshButton.setEnabled(true);
            loadingIndicator.stopRotation();
        }
    }

    /**
     * actionType 2 with the map code lets the listener call navigateWithApp after a late grant.
     */
    private void navigateIfPermitted(int mapType) {
        if (permissionGranted) {
            navigateWithApp(mapType);
        } else {
            ensureLocationPermission(false, 2, mapType);
        }
    }

    /**
     * @param hasRouteOverlay true 时只切换定位样式，false 时规划并显示路线
     */
    private void switchRouteMode(boolean hasRouteOverlay) {
        // Location keeps running in route mode so myPoint follows the user.
        setLocationEnabled(true);
        if (!hasRouteOverlay) {
            // Route planning hands myPoint and destPoint to infoLayout; either may be null while
            // no fix or device position is known.
            infoLayout.init(map);
            map.setMyLocationStyle(locationStyle.myLocationType(5));
            map.setMyLocationEnabled(true);
            infoLayout.searchRouteResult(3, 0, myPoint, destPoint);
            infoLayout.setfromandtoMarker(destPoint);
        } else {
            map.setMyLocationStyle(locationStyle.myLocationType(0));
        }
        // Both branches end in route state, where fixes update myPoint and the location layer.
        locationState = STATE_ROUTE;
    }

    /**
     * 路径显示的文本内容
     * @param hideroute 路线是否已显示
     * @param str_id
     */
    private void setRouteText(boolean hideroute, int str_id) {
        // routeDisplayed decides whether the next showRoute plans a route or clears it.
        routeDisplayed = hideroute;
        infoLayout.setDisplayRouteText(getString(str_id));
    }

    private void showCarMarker(LatLng latLng) {
        if (map != null) {
            // map.clear() removes every overlay, including a drawn route and the user marker, so
            // the route text is reset to its display label.
            map.clear();
        }
        setRouteText(false, R.string.device_display_route);
        // 定义Maker坐标点
        // 准备好位图用来显示
        MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.car));
        // The info window opens at once, filled by getInfoContents from lastLocation.
        map.addMarker(markerOption).showInfoWindow();
        // 移动屏幕到车辆的位置
        map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    private void applyStatusBarPadding() {
        StatusBarUtils.cancelTranslucentStatusBar(DeviceLastLocationActivity.this);
        StatusBarUtils.setStatusBarLightMode(this, true);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getSelf());
        if (statusBarHeight > 0) {
            // 给左上角的返回按钮设置状态栏高度
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backButton
                    .getLayoutParams();
            // The height is added to the existing margins, so this must run only once per layout;
            // onCreate is its only caller.
            layoutParams.topMargin += statusBarHeight;
            backButton.setLayoutParams(layoutParams);
            // 给右上角的更多按钮设置状态栏高度
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) moreButton
                    .getLayoutParams();
            layoutParams1.topMargin += statusBarHeight;
            moreButton.setLayoutParams(layoutParams1);
        }
    }

    /**
     * 开始定位。
     */
    private void startLocation() {
        // Stopping before starting restarts a client that may already be running, so the new
        // locationState applies from the next fix.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    /**
     * 显示路线
     */
    private void showRoute() {
        // 路线未显示时规划路线
        if (!routeDisplayed) {
            switchRouteMode(false);
        } else {
            // 如果地图上已经显示了路径，就清除地图
            map.clear();
            // 设置文本内容为：显示路线
            setRouteText(false, R.string.device_display_route);
            // 重新显示找车图标，因为上面map.clear()已经清空了所有覆盖物
            showCarMarker(deviceLatLng);
            dismissRouteDialog();
            // Returns to locating state after the route is cleared and the car marker redrawn.
            showDeviceLocation();
        }
    }

    public void zoomToDefaultLevel() {
        // Zoom 19 is the same level marker state uses when it centres on the user.
        map.moveCamera(CameraUpdateFactory.zoomTo(19));
    }

    /**
     * Fills in the address and time only after a successful load; otherwise the inflated layout
     * keeps its own text.
     */
    public void fillInfoWindow(Marker marker, View infoWindow) {
        TextView locationTextView = findView(infoWindow, R.id.tv_location);
        TextView timeTextView = findView(infoWindow, R.id.tv_last_time);
        if (lastLocation != null) {
            locationTextView.setText(lastLocation.getAddresss());
            timeTextView.setText(lastLocation.getTime());
        }

    }

    public void setRouteListener(RouteSelectListener listener) {
        this.routeListener = listener;
    }

    /**
     * 底部菜单选择事件 抽取接口
     */
    public interface RouteSelectListener {
        /**
         * actionType 1 shows the route and 2 navigates; mapType is a NAV_ code, or -1 when none
         * applies.
         */
        void onNavigateSelected(int actionType, int mapType);
    }

    /**
     * 激活
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map hands over its listener here; onLocationChanged acts only while it is non-null.
        locationListener = listener;
    }

    @Override
    public void onRouteDisplayed() {
        // infoLayout calls this once a planned route is drawn; only this sets routeDisplayed to
        // true and switches the button to its hide label.
        setRouteText(true, R.string.device_hide_route);
        dismissRouteDialog();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 取消定位
     */
    @Override
    public void deactivate() {
        // The client is destroyed and cleared, so later startLocation calls do nothing until
        // initLocation builds a new one.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 点击 Marker 时触发的回调方法
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes marker taps, so the map skips its default tap handling.
        return true;
    }

    /**
     * 如果需要对信息窗口的背景和内容整体都进行自定义，需要实现此方法。
     * @param marker 当前需要显示的 Marker 对象。
     * @return 返回信息窗口显示的 View 对象。默认值为 null
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map use its default window frame and ask getInfoContents for
        // the content.
        return null;
    }

    /**
     * 如果仅仅需要对信息窗口的内容进行自定义，需要实现此方法。如果没有更精细的定制需求，也可以只实现这个方法。
     * @param marker 当前需要显示的 Marker 对象。
     * @return 返回信息窗口显示的 View 对象。默认值为 null
     */
    @Override
    public View getInfoContents(Marker marker) {
        // A fresh view is inflated for every info-window request.
        View infoWindow = getLayoutInflater().inflate(R.layout.last_location_pop, null);
        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public void onClick(View view) {
        // The route, map-app row and cancel ids come from infoLayout's views, which forward clicks
        // here through setClickListener.
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_refresh) {
            loadLastLocation();
        } else if (view.getId() == R.id.iv_more) {
            infoLayout.showAlert();
        } else if (view.getId() == R.id.tv_display_route) {
            displayRoute();
        } else if (view.getId() == R.id.ll_baidu) {
            navigateIfPermitted(NAV_BAIDU);
        } else if (view.getId() == R.id.ll_gaode) {
            navigateIfPermitted(NAV_GAODE);
        } else if (view.getId() == R.id.ll_google) {
            navigateIfPermitted(NAV_GOOGLE);
        } else if (view.getId() == R.id.ll_tengxun) {
            navigateIfPermitted(NAV_TENGXUN);
        } else if (view.getId() == R.id.tv_cancle) {
            dismissRouteDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取车辆ID,是车辆位置的信息标识
        deviceNo = UriParamUtils.getQueryParam(getIntent().getData(), DEVICE_NO_KEY);
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = getIntent().getStringExtra(DEVICE_NO_KEY);
        }
        setContentView(R.layout.activity_last_location);
        mapView = findView(null, R.id.map);
        // 顶部导航条 返回按钮
        backButton = findView(null, R.id.iv_back);
        refreshButton = findView(null, R.id.iv_refresh);
        // 底部信息布局
        infoLayout = findView(null, R.id.dlil_layout);
        moreButton = findView(null, R.id.iv_more);
        //在Activity中设置状态栏背景透明
        applyStatusBarPadding();
        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        bindListeners();
        // Needs the MapView created above, and must run before loadLastLocation, which uses the
        // animator and can reach the permission helper built here.
        initLocation();
        loadLastLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        enableRefreshButton();
        // Disposing the load and permission subscriptions stops their callbacks from touching
        // views after destruction.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        if (permissionDisposable != null) {
            permissionDisposable.dispose();
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();

        }
    }

    /**
     * 定位结果回调。
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are handled only while the map has activated this source; error code 0 is the
        // success case, and other codes are logged with their info.
        if (locationListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                LatLng myLatlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // In locating state each fix moves the location layer and records myPoint for
                // navigation and route planning.
                if (locationState == STATE_LOCATING) {
                    // 显示系统小蓝点
                    if (null != locationListener) {
                        locationListener.onLocationChanged(amapLocation);
                        myPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                    }
                } else if (locationState == STATE_MARKER) {
                    // Marker state is a one-shot fix: the user marker is drawn once, the camera
                    // centres at zoom 19, and the client stops.
                    if (myLocationMarker == null) {
                        myLocationMarker = map.addMarker(new MarkerOptions().position(myLatlng).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.device_location_route)).anchor(0.5f, 0.5f));
                    }
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatlng, 19));
                    setLocationEnabled(false);
                } else if (locationState == STATE_ROUTE) {
                    // 路线模式下位置变化时进入
                    locationListener.onLocationChanged(amapLocation);
                    // 我的位置坐标
                    myPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                }
            } else {
                Log.e("AmapErr", getString(R.string.lable_loaction_error)
                        + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 地图加载完毕回调
     */
    @Override
    public void onMapLoaded() {
        zoomToDefaultLevel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    /**
     * 实现地图生命周期管理
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }
    /**
     * 实现地图生命周期管理
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState(outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-runs the fallback own-position fix when the last load failed or returned nothing.
        if (needRetry) {
            ensureLocationPermission(true, 3, -1);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
