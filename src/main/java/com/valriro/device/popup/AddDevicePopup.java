/*
 * A focusable PopupWindow built from pop_add_device with two clickable rows. The popup is the
 * click listener of both: it dismisses first and then calls the matching AddDeviceListener method.
 */
package com.valriro.device.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valriro.device.R;

/**
 * The add-device drop-down of the home tab: bind by device number, or by scanning the device's QR
 * code. A choice closes the popup and goes to the listener.
 */
public class AddDevicePopup extends PopupWindow implements View.OnClickListener {

    private AddDeviceListener listener;

    public AddDevicePopup(Activity activity) {
        // Inflated with no parent, so the popup's size comes from the two WRAP_CONTENT values. The
        // final true makes it focusable, so it takes key events such as back.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_add_device, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_bind_number).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_bind_scan).setOnClickListener(this);
    }

    /** Sets who opens the chosen bind screen. */
    public void setOnAddDeviceListener(AddDeviceListener listener) {
        this.listener = listener;
    }

    /** Closes the popup and hands the choice on. */
    @Override
    public void onClick(View v) {
        // Dismissing before the null check closes the popup even when no listener was set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Only the two bind rows are wired here, so any id other than tv_bind_number means the
        // scan row.
        if (v.getId() == R.id.tv_bind_number) {
            listener.onBindDevice();
        } else {
            listener.onSweepBindDevice();
        }
    }

    /** The two ways to add a device. */
    public interface AddDeviceListener {
        /** Bind by typing the device number. */
        void onBindDevice();

        /** Bind by scanning the device's QR code. */
        void onSweepBindDevice();
    }
}
