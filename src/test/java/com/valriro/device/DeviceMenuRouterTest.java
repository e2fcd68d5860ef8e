/*
 * Checks DeviceMenuRouter under Robolectric. open turns a Device and a server Device.Menu into a
 * started intent and returns whether anything was started; needsActivation decides whether the
 * activation prompt comes first. The helpers build a fixed device (id 7, number CG10007, type 3)
 * and menu items, and the activity's shadow reports the intent the router started.
 */
package com.valriro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.app.Activity;
import android.content.Intent;

import com.valriro.business.WebViewActivity;
import com.valriro.business.model.Device;
import com.valriro.library.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a server menu item names its screen: a route, an activity, a web page or nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceMenuRouterTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /**
     * A new field per test instance, so each test reads its own queue of started intents.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static Device device(int activated) {
        Device device = new Device();
        device.deviceId = 7;
        device.deviceNo = "CG10007";
        device.deviceTypeId = 3;
        // 1 means activated and 0 not activated, as the activation test uses it.
        device.is_activate = activated;
        return device;
    }

    private static Device.Menu menu(String url, String params, int onlyActivated) {
        Device.Menu menu = new Device.Menu();
        menu.android_url = url;
        menu.android_params = params;
        // 1 marks an item that only works on activated devices.
        menu.only_click_activate = onlyActivated;
        return menu;
    }

    /** A route gets the params as its query, with the device's fields filled in. */
    @Test
    public void routesTakeTheParamsAsQuery() {
        // The {deviceId} and {deviceTypeId} placeholders are filled with 7 and 3 and the result is
        // appended after "?".
        assertTrue(DeviceMenuRouter.open(activity, device(1),
                menu("sjzx://car.guard.cn/flow/topup", "deviceId={deviceId}&deviceTypeId={deviceTypeId}", 0)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("sjzx://car.guard.cn/flow/topup?deviceId=7&deviceTypeId=3", started.getDataString());
        // The route also receives the whole device as the "device" extra.
        assertEquals(7, ((Device) started.getSerializableExtra("device")).deviceId);
    }

    /** An activity name gets the params as string extras. */
    @Test
    public void activityNamesTakeTheParamsAsExtras() {
        // A class name as the url starts that activity, and "device_number={deviceNo}" becomes the
        // string extra device_number = "CG10007".
        assertTrue(DeviceMenuRouter.open(activity, device(1),
                menu("com.valriro.device.DeviceScanActivity", "device_number={deviceNo}", 0)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("CG10007", started.getStringExtra("device_number"));
    }

    /** Web pages open in the app's web screen; unknown screens and empty items open nothing. */
    @Test
    public void webPagesAndItemsWithoutAScreen() {
        // An https url opens WebViewActivity and counts as started.
        assertTrue(DeviceMenuRouter.open(activity, device(1), menu("https://example.org/help", "", 0)));
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An unknown class, an unknown route and a null url each return false.
        assertFalse(DeviceMenuRouter.open(activity, device(1), menu("com.valriro.device.NoSuchActivity", "", 0)));
        assertFalse(DeviceMenuRouter.open(activity, device(1), menu("sjzx://car.guard.cn/no/route", "", 0)));
        assertFalse(DeviceMenuRouter.open(activity, device(1), menu(null, null, 0)));
        // None of the three false cases started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Only items marked for activated devices, on a device that is not activated, need activation. */
    @Test
    public void activationIsNeededOnlyWhereTheItemAsks() {
        // Only a not-activated device on an item marked 1 needs activation; the other two
        // combinations do not.
        assertTrue(DeviceMenuRouter.needsActivation(device(0), menu("x", "", 1)));
        assertFalse(DeviceMenuRouter.needsActivation(device(1), menu("x", "", 1)));
        assertFalse(DeviceMenuRouter.needsActivation(device(0), menu("x", "", 0)));
    }
}
