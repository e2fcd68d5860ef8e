/*
 * An abstract base screen for QR scanning. onCreate sets the layout and title, creates a
 * main-thread Handler and a CameraManager, and then passes the start intent to handleIntent. The
 * preview starts and stops with onResume and onPause, and decoded text reaches handleScanResult
 * through the Handler.
 */
package com.valriro.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.camera.CameraManager;

/**
 * QR-scan screen: runs the camera preview while shown and hands each decoded text to
 * {@link #handleScanResult(String)} of the subclass.
 */
public abstract class CaptureActivity extends TitleBarActivity implements CameraManager.DecodeListener {
    protected CameraManager cameraManager;
    protected Handler captureHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        titleBar.setTitleText(R.string.title_scan);
        // Bound to the main looper, so handleScanResult runs on the UI thread whatever thread
        // reports the decode.
        captureHandler = new Handler(Looper.getMainLooper());
        cameraManager = new CameraManager();
        // Runs after cameraManager exists, so a subclass may already use it in handleIntent.
        handleIntent(getIntent());
    }

    /** The preview runs only while the screen is in front. */
    @Override
    protected void onResume() {
        super.onResume();
        cameraManager.startPreview(this);
    }

    @Override
    protected void onPause() {
        cameraManager.stopPreview();
        super.onPause();
    }

    /** Drops pending result checks of a closed screen. */
    @Override
    protected void onDestroy() {
        // Removes every posted Runnable, so text decoded just before the screen closes never
        // reaches handleScanResult.
        captureHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Delivers a decoded text on the main thread. */
    @Override
    public void onDecoded(final String text) {
        captureHandler.post(new Runnable() {
            @Override
            public void run() {
                handleScanResult(text);
            }
        });
    }

    /** Handles the text read from a QR code. */
    public abstract void handleScanResult(String result);

    /** Reads what the starting intent carries. */
    public abstract void handleIntent(Intent intent);
}
