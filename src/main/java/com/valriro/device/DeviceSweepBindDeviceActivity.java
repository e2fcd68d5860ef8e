/*
 * Takes the result of a QR code scan and uses it to bind a device through an HTTP request. After a
 * scan the preview stops, and two seconds later the result is accepted only if it is a valid URL
 * whose key query parameter equals a fixed constant; anything else shows an error toast and closes
 * the screen. For an accepted scan, the scanned string is passed to the request, and the reply is
 * read and parsed as a BaseModel on a worker thread, then handled on the UI thread. On success a
 * ValueEvent is posted on the EventBus. Each request outcome ends by showing a message and
 * scheduling finish.
 */
package com.valriro.device;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valriro.business.CaptureActivity;
import com.valriro.business.event.ValueEvent;
import com.valriro.business.utils.HttpRequestTask;
import com.valriro.business.utils.ThreadUtils;
import com.valriro.business.utils.UrlUtils;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DeviceSweepBindDeviceActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleScanResult(final String result) {
        // Nothing happens if the camera or its handler is missing, because the delayed check is
        // posted on captureHandler.
        if (cameraManager != null && captureHandler != null) {
            cameraManager.stopPreview();
            // The check runs 2000 ms after the scan, on the handler's thread, while the preview is
            // stopped.
            captureHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        if (UrlUtils.isValidUrl(result)) {
                            String keyValue = UrlUtils.getParameter(result, "key");
                            // keyValue is null-checked before equals; a valid URL with no key, or
                            // with another value, is rejected the same way as a non-URL.
                            if (keyValue != null && keyValue.equals("Q2DzVuV1xIUbQcoZ")) {
                                cameraManager.stopPreview();
                                // The whole scanned string, not just the key, is handed to
                                // bindDevice.
                                bindDevice(result);
                            } else {
                                showToastAndFinish(true, getString(R.string.toast_please_scan_correct_two_dimensional_code));
                            }
                        } else {
                            showToastAndFinish(true, getString(R.string.toast_please_scan_correct_two_dimensional_code));
                        }
                    } else {
                        showToastAndFinish(true, getString(R.string.toast_please_scan_correct_two_dimensional_code));
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * isError only controls the toast; the screen still finishes 2000 ms later if captureHandler
     * exists, so the toast shows while the screen is still open.
     */
    private void showToastAndFinish(boolean isError, String errorMsg) {
        if (isError) {
            ToastUtils.showToastWithDuration(getApplicationContext(), errorMsg, 2000);
        }
        if (captureHandler != null) {
            captureHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        }
    }

    private void bindDevice(final String result) {

        new HttpRequestTask(this) {

            @Override
            public void onFailure2(Call call, IOException e) {
                super.onFailure2(call, e);
                showToastAndFinish(true, "网络请求失败或超时");
            }

            @Override
            public void onResponse2(Call call, final Response response) {
                if (response.isSuccessful()) {
                    // Reading and parsing the body run on a ThreadUtils worker, and the UI work is
                    // posted back with runOnUiThread.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String responseString = response.body().string();
                                final BaseModel baseModel = new Gson().fromJson(responseString, BaseModel.class);
                                // Gson returns null for an empty body; that case is turned into an
                                // IOException so it shares the error path below.
                                if (baseModel == null) {
                                    throw new IOException("empty reply");
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The event is posted only on success, but the server's
                                        // message is shown and the screen closes in both cases.
                                        if (baseModel.isSuccess()) {
                                            EventBus.getDefault().post(new ValueEvent("one"));
                                        }
                                        showToastAndFinish(true, baseModel.getMsg());
                                    }
                                });
                            } catch (IOException | JsonParseException e) {
                                // A failed read or malformed JSON shows the generic device error
                                // instead of a server message.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToastAndFinish(true, getString(R.string.device_error));
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Responses outside the 200 to 299 range never reach the body parser.
                    showToastAndFinish(true, getString(R.string.device_error));
                }
            }
        }.request(result);
    }


    private void showToast2(final String msg) {
        DeviceSweepBindDeviceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(getApplicationContext(), msg);
            }
        });
    }
}
