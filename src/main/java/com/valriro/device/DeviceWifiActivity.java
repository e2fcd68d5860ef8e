/*
 * Screen for a Wi-Fi connected device that first authenticates it and then reveals a menu grid.
 * onCreate reads the Device extra, builds three menu entries, binds the grid and starts a
 * three-second polling timer. Each tick asks the device for its number through FileRequests; on a
 * match the timer is cancelled and, two seconds later, the connect panel is swapped for the device
 * panel. When the retries run out, a reconnect link restarts the timer. An EventBus subscription,
 * registered in onCreate and removed in onDestroy, either closes the screen or updates the
 * displayed car number.
 */
package com.valriro.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivel.widget.GridLayout;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.event.ValueEvent;
import com.valriro.business.model.Device;
import com.valriro.business.net.api.FileRequests;
import com.valriro.business.widget.DeviceInfoLayout;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.library.http.observer.CallbackObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class DeviceWifiActivity extends TitleBarActivity implements GridLayout.OnItemClickListener, View.OnClickListener {
    /**
     * Option codes stored in each WifiMenu and switched on in onItemClick.
     */
    private static final int OPTION_CAPTURE = 1;
    private static final int OPTION_SD_CARD = 2;
    private static final int OPTION_SETTINGS = 3;

    public DeviceInfoLayout deviceInfoLayout;
    public TextView flowText;
    public GridLayout gridLayout;
    private LinearLayout deviceLayout;
    private LinearLayout connectLayout;
    public TextView resultText;
    public TextView reconnectText;

    private static final String EXTRA_DEVICE = "device";

    /**
     * Read from the start extra in onCreate; the device's reply must contain its deviceNo for
     * authentication to pass.
     */
    private Device device;
    private List<Device.WifiMenu> wifiMenus = new ArrayList<>();

    /**
     * Handle to the polling interval, kept so that success, failure and onDestroy can each dispose
     * of it.
     */
    private Disposable authTimer;
    /**
     * Checks left, decremented once per tick, including the tick that reports failure.
     */
    private int authRetries;

    public static void start(Context context, Device device) {
        Intent intent = new Intent();
        intent.setClass(context, DeviceWifiActivity.class);
        intent.putExtra(EXTRA_DEVICE, device);
        context.startActivity(intent);
    }

    // Polls the device number every 3 seconds until it matches or the retries run out
    private void startAuthTimer() {
        resultText.setText("设备认证中…");
        reconnectText.setVisibility(View.GONE);
        // With three retries and the first tick at 0 s, checks run at 0, 3 and 6 s; the tick at 9
        // s finds zero, cancels the timer and shows the failure text and the reconnect link,
        // unless a matching reply has cancelled the timer earlier.
        authRetries = 3;
        // Ticks arrive on the main thread, so the callback can update views directly.
        authTimer = Observable.interval(0, 3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (authRetries > 0) {
                            checkDeviceNumber();
                        } else {
                            cancelAuthTimer();
                            resultText.setText("设备认证失败");
                            reconnectText.setVisibility(View.VISIBLE);
                        }
                        authRetries--;
                    }
                });
    }

    /**
     * Asks the device for its number and reads the reply as text; the match is a contains test, so
     * surrounding characters in the reply do not prevent it.
     */
    private void checkDeviceNumber() {
        FileRequests.fetchFile("get", "devinfo.devicenumber", new CallbackObserver<ResponseBody>() {
            @Override
            public void onNext(@NotNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    String deviceNum = responseBody.string();
                    deviceNum.replaceAll("\n", "");
                    if (deviceNum.contains(device.deviceNo)) {
                        resultText.setText("设备认证成功");
                        reconnectText.setVisibility(View.GONE);
                        cancelAuthTimer();
                        // The panel swap waits two seconds so the success text stays visible, and
                        // the isFinishing check skips it if the screen is closing by then.
                        new android.os.Handler()
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!DeviceWifiActivity.this.isFinishing()) {
                                            connectLayout.setVisibility(View.GONE);
                                            deviceLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }, 2000);
                    }
                } catch (IOException e) {
                    // A failed read of the body is only printed; the timer keeps running, so a
                    // later tick tries again.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Request errors are only logged; the retry count is reduced by the tick, not
                // here.
                Log.e("OkHttp", "onError = " + e.getMessage());
            }
        });
    }

    private void cancelAuthTimer() {
        // The null and disposed checks let success, failure and onDestroy each call this without
        // disposing twice.
        if (authTimer != null && !authTimer.isDisposed()) {
            authTimer.dispose();
        }
    }

    /**
     * Changes the shared Device in place and redraws the info panel from it.
     */
    private void updateCarNum(String carNum) {
        device.setCarNum(carNum);
        deviceInfoLayout.setDeviceInfo(device);
    }

    private void initMenu() {
        deviceInfoLayout.setDeviceInfo(device);
        // The adapter uses wifiMenus as filled in onCreate, so entries must be added before this
        // call.
        gridLayout.setAdapter(new WifiMenuAdapter(this, wifiMenus));
        gridLayout.setOnItemClickListener(this);
    }

    public static class WifiMenuAdapter extends BaseListAdapter<Device.WifiMenu> {
        WifiMenuAdapter(Context context, List<Device.WifiMenu> menus) {
            super(context, menus);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_grid_device_wifi_menu;
        }

        @Override
        public void bindItem(LayoutHolder holder, int position, Device.WifiMenu item) {
            ImageView iconView = (ImageView) holder.findView(R.id.item_icon);
            TextView nameView = (TextView) holder.findView(R.id.item_name);

            iconView.setImageResource(item.resId);
            nameView.setText(item.getTitle());
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Branches on the stored option code rather than on the position, so each action stays
        // with its entry if wifiMenus is reordered.
        int option = wifiMenus.get(position).getOption();
        switch (option) {
            case OPTION_CAPTURE:
                break;
            case OPTION_SD_CARD:
                DeviceStoreActivity.start(this, device.getDeviceNo());
                break;
            case OPTION_SETTINGS:
                DeviceSettingActivity.startWithDeviceId(this, device.getDeviceNo());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Restarting the timer resets the retry count to three.
        if (v.getId() == R.id.tv_reconnect) {
            startAuthTimer();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi);

        // Registration is matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.label_device_wifi_connect);

        deviceInfoLayout = findViewById(R.id.device_info_layout);
        flowText = findViewById(R.id.device_flow);
        gridLayout = findViewById(R.id.grid_layout);
        deviceLayout = findViewById(R.id.layout_device);
        connectLayout = findViewById(R.id.layout_connect);
        resultText = findViewById(R.id.tv_result);
        reconnectText = findViewById(R.id.tv_reconnect);
        reconnectText.setOnClickListener(this);

        gridLayout.setVerticalSpace(15);

        // Must be read before initMenu and startAuthTimer, which both use the device.
        device = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);

        wifiMenus.add(new Device.WifiMenu("拍照", R.drawable.icon_device_wifi_capture, OPTION_CAPTURE));
        wifiMenus.add(new Device.WifiMenu("SD卡", R.drawable.icon_device_wifi_tfcard, OPTION_SD_CARD));
        wifiMenus.add(new Device.WifiMenu("设置", R.drawable.icon_device_wifi_capture, OPTION_SETTINGS));
        initMenu();

        // Called last, once the result and reconnect views it updates have been found.
        startAuthTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAuthTimer();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateDevice(ValueEvent messageEvent) {
        // The value untie closes the screen, and any other non-empty value is taken as a new car
        // number.
        if ("untie".equals(messageEvent.getValue())) {
            finish();
        } else if (!messageEvent.getValue().equals("")) {
            updateCarNum(messageEvent.getValue());
        }
    }
}
