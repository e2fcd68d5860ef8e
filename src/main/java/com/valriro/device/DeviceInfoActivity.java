/*
 * Shows basic device details. The device number comes from the start() extra and is shown at once.
 * Two independent fetchFile requests then ask for the firmware version and the card info. Each
 * reply is read as lines of key=value text, and the value of the matching line becomes the hint of
 * its own OptionItemLayout. Because each reply writes a different view, the order in which the
 * replies arrive does not matter.
 */
package com.valriro.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.net.api.FileRequests;
import com.valriro.business.widget.OptionItemLayout;
import com.valriro.library.http.observer.CallbackObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

public class DeviceInfoActivity extends TitleBarActivity {

    private static final String EXTRA_DEVICE_ID = "deviceId";

    /**
     * It is only shown, not sent in either request.
     */
    private String deviceId;

    public OptionItemLayout deviceNoLayout;
    public OptionItemLayout editionLayout;
    public OptionItemLayout spaceLayout;

    public static void start(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, DeviceInfoActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        deviceNoLayout = findViewById(R.id.layout_device_no);
        editionLayout = findViewById(R.id.layout_device_edition);
        spaceLayout = findViewById(R.id.layout_space);

        TitleBar titleBar = getTitleBar();
        titleBar.setTitleText(R.string.title_device_info);
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);

        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        deviceNoLayout.setHintText(deviceId);
        FileRequests.fetchFile("get", "devinfo.fwver", new CallbackObserver<ResponseBody>() {
            @Override
            public void onNext(@androidx.annotation.NonNull ResponseBody response) {
                super.onNext(response);
                String versionBody = null;
                try {
                    // string() consumes the body, so it can be read only once per reply.
                    versionBody = response.string();

                    String[] versionInfos = versionBody.split("\n");
                    // If several lines match, the last one wins. A matching line without a value
                    // after '=' is skipped.
                    for (String s : versionInfos) {
                        Log.e("OkHttp", "s = " + s);
                        // Only the second piece of the split is shown. For example,
                        // "devinfo.fwver=1.0" shows "1.0", and "a=b=c" would show "b".
                        if (s.contains("devinfo.fwver") && s.split("=").length > 1) {
                            editionLayout.setHintText(s.split("=")[1]);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Of the lines returned, only those containing RemainLifeTime are used, and the last such
        // line with a value wins.
        FileRequests.fetchFile("get", "Camera.Menu.CardInfo.*", new CallbackObserver<ResponseBody>() {
            @Override
            public void onNext(@androidx.annotation.NonNull ResponseBody response) {
                super.onNext(response);
                String versionBody = null;
                try {
                    versionBody = response.string();

                    String[] versionInfos = versionBody.split("\n");
                    for (String s : versionInfos) {
                        Log.e("OkHttp", "s = " + s);
                        if (s.contains("Camera.Menu.CardInfo.RemainLifeTime") && s.split("=").length > 1) {
                            spaceLayout.setHintText(s.split("=")[1]);
                        }
                    }
                } catch (IOException e) {
                    // A read failure leaves the hint at whatever the layout already shows.
                    e.printStackTrace();
                }
            }
        });
    }
}
