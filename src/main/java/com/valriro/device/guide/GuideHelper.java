/*
 * Adds an inflated guide view on top of the activity's decor view and places its hint just below
 * the anchor. It disables content until the OK button removes the guide, re-enables content and
 * posts the hide event.
 */
package com.valriro.device.guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valriro.business.event.VisibilityEvent;
import com.valriro.device.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The first-run guide of the home tab: a mask over the screen with a hint under the add-device
 * button. Closing it posts VisibilityEvent(HIDE), on which the home tab saves that the guide was
 * seen.
 */
public class GuideHelper {

    /** Shows the guide pointing at anchor; content is the card pager, which the mask keeps from swipes. */
    public static void showAddDeviceGuide(Activity activity, View anchor, View content) {
        // A finishing activity gets no guide, and content is not disabled.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View guide = LayoutInflater.from(activity).inflate(R.layout.layout_add_device_guide, decor, false);
        // The hint sits just below the button.
        int[] location = new int[2];
        // Window coordinates match the decor view, which fills the window; an anchor at y = 200 px
        // that is 48 px tall gives a top margin of 248. The anchor must already be laid out, or
        // both values are 0.
        anchor.getLocationInWindow(location);
        View hint = guide.findViewById(R.id.guide_hint_layout);
        ((FrameLayout.LayoutParams) hint.getLayoutParams()).topMargin = location[1] + anchor.getHeight();
        content.setEnabled(false);
        guide.findViewById(R.id.btn_guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(guide);
                content.setEnabled(true);
                EventBus.getDefault().post(new VisibilityEvent(VisibilityEvent.HIDE));
            }
        });
        decor.addView(guide);
    }
}
