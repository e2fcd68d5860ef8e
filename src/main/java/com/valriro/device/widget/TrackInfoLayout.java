/*
 * Shows one track's summary: a score ring plus text rows for start and end time and address,
 * distance, average speed, drive time, and counts of rapid acceleration, rapid deceleration and
 * sharp turns. The three-argument constructor inflates the layout into this view, caches each
 * child view in a field and sizes the dashed connector, so every field is set before setTrack can
 * be called. setTrack then copies the track's values into those views, and the score feeds both
 * the progress ring and its label.
 */
package com.valriro.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valriro.business.model.Track;
import com.valriro.device.R;

public class TrackInfoLayout extends FrameLayout {

    private CircleProgress mProgress;
    private TextView mTrackScore;
    private TextView mTrackStartTime;
    private TextView mTrackStartAddr;
    private TextView mTrackEndTime;
    private TextView mTrackEndAddr;
    private TextView mTrackMileage;
    private TextView mTrackSpeed;
    private TextView mTrackTime;
    private TextView mRapidAccelerateNum;
    private TextView mRapidDecelerateNum;
    private TextView mSharpTurnNum;

    private DashView mDashView;

    /**
     * Chains to the two-argument constructor, which chains to the three-argument one, so every
     * creation path runs the same inflation, lookup and dash sizing.
     */
    public TrackInfoLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Expects a non-null track. The score and the three counts go through String.valueOf because
     * setText with a bare int would be read as a string resource id.
     */
    public void setTrack(Track track) {
        mProgress.setProgress(track.getScore());
        mTrackScore.setText(String.valueOf(track.getScore()));
        mTrackStartTime.setText(track.getStart_time());
        mTrackStartAddr.setText(track.getStart_address());
        mTrackEndTime.setText(track.getEnd_time());
        mTrackEndAddr.setText(track.getEnd_address());
        mTrackMileage.setText(track.getDistance_text());
        mTrackSpeed.setText(track.getAverage_speed_text());
        mTrackTime.setText(track.getDrive_time_text());
        mRapidAccelerateNum.setText(String.valueOf(track.getRapid_accelerate_num()));
        mRapidDecelerateNum.setText(String.valueOf(track.getRapid_decelerate_num()));
        mSharpTurnNum.setText(String.valueOf(track.getSharp_turn_num()));
    }

    public TrackInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_track_info, this);

        mProgress = findViewById(R.id.circle_progress);
        mTrackScore = findViewById(R.id.tv_track_score);
        mTrackStartTime = findViewById(R.id.tv_track_start_time);
        mTrackStartAddr = findViewById(R.id.tv_track_start_addr);
        mTrackEndTime = findViewById(R.id.tv_track_end_time);
        mTrackEndAddr = findViewById(R.id.tv_track_end_adrr);
        mTrackMileage = findViewById(R.id.tv_track_mileage);
        mTrackSpeed = findViewById(R.id.tv_track_speed);
        mTrackTime = findViewById(R.id.tv_track_time);
        mRapidAccelerateNum = findViewById(R.id.tv_rapid_accelerate_num);
        mRapidDecelerateNum = findViewById(R.id.tv_rapid_decelerate_num);
        mSharpTurnNum = findViewById(R.id.tv_sharp_turn_num);

        mDashView = findViewById(R.id.dashView);

        // 虚线起始位置设置在对齐上下行文字中间
        mTrackStartTime.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the text view's
        // natural single-row height, available before any layout pass has run.
        int margin = mTrackStartTime.getMeasuredHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mDashView.getLayoutParams();
        // The same inset is applied at top and bottom, so the dash is shortened by one text-row
        // height at each end.
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        // Reassigning the params requests a new layout so the changed margins take effect.
        mDashView.setLayoutParams(layoutParams);
    }
}
