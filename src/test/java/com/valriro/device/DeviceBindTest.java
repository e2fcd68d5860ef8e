/*
 * Drives the two device-binding screens under Robolectric against a local CloudApiServer and
 * checks the result in DeviceRoutes.DEVICES, keyed by the upper-cased device number. One test
 * fills the bind-by-number form. The others hand codes to the scan screen's camera through the
 * scan helper and judge by the device's ownerId, the toast text and whether the screen finishes.
 * setUp logs a phone number in and keeps its user id for the owner checks; ownerId 0 is what the
 * refused cases expect.
 */
package com.valriro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.valriro.business.camera.CameraManager;
import com.valriro.library.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import car.guard.cn.TestSupport;

import standin.cloud.CloudApiServer;
import standin.cloud.DeviceRoutes;

/** Binding a device by its number and by its QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceBindTest {

    @After
    public void settle() throws InterruptedException {
        // Runs after every test, before the next test's setUp starts another server and login.
        TestSupport.settle();
    }

    private CloudApiServer server;
    private int userId;

    @Before
    public void setUp() throws Exception {
        server = DeviceTestSupport.startCloud();
        // The logged-in user's id is the owner that a successful bind should record.
        userId = TestSupport.logIn(server, "13900000021").user_id;
    }

    @Test
    public void bindsByNumberWithThePlate() throws Exception {
        DeviceBindDeviceActivity screen = Robolectric.setupActivity(DeviceBindDeviceActivity.class);
        ((EditText) screen.findViewById(R.id.et_deviceNum)).setText("cg10003");
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("123456");
        ((EditText) screen.findViewById(R.id.et_carNum)).setText("b54321");
        // The abbreviation field opens the province picker; the chosen province prefixes the
        // plate.
        screen.findViewById(R.id.tv_abbreviation).performClick();
        DeviceTestSupport.pickProvince(screen, "粤");
        screen.titleBar.getTitleBarRight().performClick();
        // The screen finishing is the sign that the bind call has answered.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(userId, DeviceRoutes.DEVICES.get("CG10003").ownerId);
        // The plate is saved upper-cased behind the province: "b54321" with "粤" becomes "粤B54321",
        // just as "cg10003" is stored under "CG10003".
        assertEquals("粤B54321", DeviceRoutes.DEVICES.get("CG10003").carNum);
    }

    /** Shows a code to the screen's camera, waits the screen's 2 s check delay, then lets the request answer. */
    private DeviceSweepBindDeviceActivity scan(String code) throws Exception {
        DeviceSweepBindDeviceActivity screen = Robolectric.setupActivity(DeviceSweepBindDeviceActivity.class);
        ((CameraManager) ReflectionHelpers.getField(screen, "cameraManager")).decode(code);
        // Moves the main looper's clock past the screen's delay so that the delayed check and the
        // request run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    @Test
    public void bindsByTheDeviceQrCode() throws Exception {
        // The url is built from server.hostUrl(), so scheme, host and port match the API's and the
        // request can act for the logged-in user.
        scan(server.hostUrl() + "device/qrBind?device_num=CG10004&key=" + DeviceRoutes.QR_KEY);
        // Polls, because the bind answers on another thread and only then reaches the device
        // record.
        TestSupport.waitFor(() -> DeviceRoutes.DEVICES.get("CG10004").ownerId == userId);
        TestSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The user's token goes only to the API's own host: a code naming another host binds nothing. */
    @Test
    public void aCodeForAnotherHostGetsNoToken() throws Exception {
        scan(server.hostUrl().replace("127.0.0.1", "localhost") + "device/qrBind?device_num=CG10004&key=" + DeviceRoutes.QR_KEY);
        // Any toast shows that the request has answered; the device must still have no owner.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, DeviceRoutes.DEVICES.get("CG10004").ownerId);
    }

    /** A reply that is not the cloud's JSON shows the error instead of stopping the screen. */
    @Test
    public void aReplyThatIsNotJsonShowsTheError() throws Exception {
        // storeFile serves plain bytes, so the url carries the key the phone checks for, but the
        // reply is not JSON.
        DeviceSweepBindDeviceActivity screen = scan(server.storeFile("bind.txt", "CG10004".getBytes()) + "?key=" + DeviceRoutes.QR_KEY);
        TestSupport.waitFor(() -> screen.getString(R.string.device_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Only a url with the device key is requested; other codes are refused on the phone. */
    @Test
    public void refusesCodesWithoutTheDeviceKey() throws Exception {
        // A wrong key is refused on the phone, before any request is made.
        DeviceSweepBindDeviceActivity screen = scan(server.hostUrl() + "device/qrBind?device_num=CG10004&key=other");
        assertEquals(screen.getString(R.string.toast_please_scan_correct_two_dimensional_code), ShadowToast.getTextOfLatestToast());
        // A bare device number, with no url at all, gets the same refusal.
        scan("CG10004");
        assertEquals(screen.getString(R.string.toast_please_scan_correct_two_dimensional_code), ShadowToast.getTextOfLatestToast());
        // After another 2 s the screen is expected to have closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(0, DeviceRoutes.DEVICES.get("CG10004").ownerId);
    }
}
