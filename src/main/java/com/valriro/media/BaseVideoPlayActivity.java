package com.valriro.media;

import android.view.WindowManager;

import com.valriro.library.base.BaseActivity;

/**
 * Keeps the screen on only while the activity is in the foreground: the flag is added on resume
 * and cleared on pause.
 */
public abstract class BaseVideoPlayActivity extends BaseActivity {

    @Override
    protected void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    /** Whether the screen stays on while the player is shown; subclasses may turn it off. */
    protected boolean shouldKeepScreenOn() {
        return true;
    }

    @Override
    protected void onResume() {
        if (shouldKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();
    }
}
