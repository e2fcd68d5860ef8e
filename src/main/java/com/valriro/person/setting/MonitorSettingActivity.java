/*
 * Edits the recording frame rate, bit rate and resolution held in static fields of
 * VideoCallManager. onCreate fills three text views from those fields. The title bar's right
 * action parses the trimmed text back into the same fields and then closes the screen.
 */
package com.valriro.person.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.person.R;
import com.valriro.video.monitor.VideoCallManager;

public class MonitorSettingActivity extends TitleBarActivity {

    private TextView framerateView;
    private TextView bitrateView;
    private TextView resolutionView;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MonitorSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_setting);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText("视频录制参数");
        titleBar.setRightText("保存");
        // The listener is registered before the views are looked up below. This works because a
        // click can only arrive after onCreate has returned, by which time all three fields are
        // assigned.
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String framerate = framerateView.getText().toString().trim();
                String bitrate = bitrateView.getText().toString().trim();
                String resolution = resolutionView.getText().toString().trim();
                // All three fields must be non-empty; if any is blank, nothing is written and the
                // screen stays open. Each value must also parse as a decimal integer for
                // Integer.valueOf to succeed.
                if (!TextUtils.isEmpty(framerate) && !TextUtils.isEmpty(bitrate) && !TextUtils.isEmpty(resolution)) {
                    VideoCallManager.recordFramerate = Integer.valueOf(framerate);
                    VideoCallManager.recordBitrate = Integer.valueOf(bitrate);
                    // The single resolution value is used for both width and height
                    VideoCallManager.videoWidth = Integer.valueOf(resolution);
                    VideoCallManager.videoHeight = Integer.valueOf(resolution);
                    finish();
                }
            }
        });
        framerateView = findViewById(R.id.framerate);
        bitrateView = findViewById(R.id.bitrate);
        resolutionView = findViewById(R.id.resolution);
        framerateView.setText(String.valueOf(VideoCallManager.recordFramerate));
        bitrateView.setText(String.valueOf(VideoCallManager.recordBitrate));
        // Only the width is shown, so saving 720 sets both width and height to 720, and the field
        // reads 720 again the next time the screen opens.
        resolutionView.setText(String.valueOf(VideoCallManager.videoWidth));
    }
}
