/*
 * A single static entry point that forwards a grid tap to DeviceMenuRouter.open; the router's
 * boolean result is discarded here.
 */
package com.valriro.device;

import android.app.Activity;

import com.valriro.business.model.Device;

/**
 * Handles a tap on DeviceMoreActivity's menu grid: the more-menu items name their screens the same
 * way as the home menu, so DeviceMenuRouter opens them.
 */
public class DeviceMenuHandler {

    /** Opens the screen that the menu item names. */
    public static void handle(Activity activity, Device device, Device.Menu menu) {
        DeviceMenuRouter.open(activity, device, menu);
    }
}
