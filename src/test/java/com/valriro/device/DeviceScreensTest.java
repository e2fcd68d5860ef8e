/*
 * Drives the screens reached from a bound device against a local cloud server and checks each
 * result on the server's device records, not only on the phone. Every test starts from the same
 * state: setUp starts the server, logs MOBILE in, binds CG10001 and reads that device back through
 * the app's own device-list call. The open helper then passes that device to any screen, as the
 * menu does. The more-menu tests also check the route and extras a grid item starts. The transfer
 * test follows the intents from the menu through the scanner to the transfer screen.
 */
package com.valriro.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valriro.business.model.Device;
import com.valriro.business.model.DeviceList;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.model.BaseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import car.guard.cn.TestSupport;
import car.guard.cn.TestSupport.Result;

import standin.cloud.CloudApiServer;
import standin.cloud.DeviceRoutes;

/** The screens of a bound device: its more menu, plate, unbinding, password and data transfer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceScreensTest {

    @After
    public void settle() throws InterruptedException {
        // Runs after every test, whether it passed or failed, so each test ends through the same
        // shared step.
        TestSupport.settle();
    }

    /**
     * The logged-in account; the password screen must show this same number, and SMS codes are
     * looked up under it.
     */
    private static final String MOBILE = "13900000031";
    private CloudApiServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        // The order matters: startCloud clears any cached user, so logIn must come after it, and
        // the bind goes to whoever is logged in at that moment.
        server = DeviceTestSupport.startCloud();
        TestSupport.logIn(server, MOBILE);
        DeviceTestSupport.bindOnCloud("CG10001");
        Result<BaseModel<DeviceList>> home = new Result<>();
        // Reading the list back gives the Device exactly as the app parses it; with only CG10001
        // bound, item 0 is that device.
        ApiRequests.getAllDevices(home);
        device = home.await().model.data.list.get(0);
    }

    /** Starts a device screen the way DeviceMenuRouter does: the device as its "device" extra. */
    private <T extends android.app.Activity> T open(Class<T> screen) {
        Intent intent = new Intent().putExtra("device", device);
        // setup() runs create, start and resume, so the returned screen is already showing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void moreMenuItemOpensItsRoute() throws Exception {
        DeviceMoreActivity screen = open(DeviceMoreActivity.class);
        // The grid is filled after the screen opens, so clicking before all seven items exist
        // would hit a missing child.
        TestSupport.waitFor(() -> screen.gridLayout.getChildCount() == 7);
        // Item 5 is the unbind entry; the next two lines pin that to its route and to the device
        // passed along.
        screen.gridLayout.getChildAt(5).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("sjzx://car.guard.cn/device/untyingDeviceActivity", started.getDataString());
        assertEquals("CG10001", ((Device) started.getSerializableExtra("device")).deviceNo);
    }

    @Test
    public void setsThePlate() throws Exception {
        DeviceAddCarNumActivity screen = open(DeviceAddCarNumActivity.class);
        // Gives the window focus by hand before the province is picked; pickProvince then waits
        // until the popup is showing.
        screen.onWindowFocusChanged(true);
        DeviceTestSupport.pickProvince(screen, "京");
        ((EditText) screen.findViewById(R.id.et_carNum)).setText("a1234");
        // "a1234" has only five characters after the province; the record still holds the plate
        // set by bindOnCloud.
        screen.titleBar.getTitleBarRight().performClick();
        // A plate of the wrong form is refused on the phone.
        assertEquals("粤B12345", DeviceRoutes.DEVICES.get("CG10001").carNum);
        ((EditText) screen.findViewById(R.id.et_carNum)).setText("a12345");
        screen.titleBar.getTitleBarRight().performClick();
        // Saving finishes the screen once the server has answered, so the record is read only
        // after that.
        TestSupport.waitFor(screen::isFinishing);
        // The saved plate joins the picked province with the typed text in upper case: "京" plus
        // "a12345" gives "京A12345".
        assertEquals("京A12345", DeviceRoutes.DEVICES.get("CG10001").carNum);
    }

    @Test
    public void unbindsAndClearsData() throws Exception {
        DeviceUntyingDeviceActivity screen = open(DeviceUntyingDeviceActivity.class);
        // Ticking rl_check shows a dialog, which is dismissed before the delete button is pressed.
        screen.findViewById(R.id.rl_check).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.bt_delete_device).performClick();
        // Delete asks for confirmation; only the shared positive button sends the unbind.
        ShadowDialog.getLatestDialog().findViewById(com.valriro.business.R.id.dialog_positive).performClick();
        TestSupport.waitFor(screen::isFinishing);
        // An ownerId of 0 marks a device with no owner, as the seeded devices start.
        assertEquals(0, DeviceRoutes.DEVICES.get("CG10001").ownerId);
    }

    @Test
    public void changesThePasswordWithAnSmsCode() throws Exception {
        DeviceUpdateDevicePwdActivity screen = open(DeviceUpdateDevicePwdActivity.class);
        assertEquals(MOBILE, ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        screen.findViewById(com.valriro.business.R.id.captcha_button).performClick();
        // The code is sent in the background, so the test waits until the server has stored one
        // for MOBILE under "resetpwd" and types that same code.
        TestSupport.waitFor(() -> server.accounts.lastCode(MOBILE, "resetpwd") != null);
        ((EditText) screen.findViewById(com.valriro.business.R.id.captcha_editText))
                .setText(server.accounts.lastCode(MOBILE, "resetpwd"));
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.et_confim_pwd)).setText("abc12345");
        screen.titleBar.getTitleBarRight().performClick();
        TestSupport.waitFor(screen::isFinishing);
        // The new password is checked on the server's device record, which shows the SMS code was
        // accepted.
        assertEquals("abc12345", DeviceRoutes.DEVICES.get("CG10001").password);
        screen.onDestroy();
    }

    @Test
    public void movesTheDataToANewDevice() throws Exception {
        DeviceMoreActivity more = open(DeviceMoreActivity.class);
        TestSupport.waitFor(() -> more.gridLayout.getChildCount() == 7);
        // Item 2 opens the scanner, carrying the current device number as "device_number".
        more.gridLayout.getChildAt(2).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals("CG10001", intent.getStringExtra("device_number"));
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, intent).setup().get();
        // Feeds a decoded code naming CG10005 with the server's key, as if the camera had read it.
        scan.onDecoded(server.hostUrl() + "device/qrBind?device_num=CG10005&key=" + DeviceRoutes.QR_KEY);
        // Moves the main looper's clock 2 s ahead, so delayed steps of the scanner run before the
        // test looks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);

        // The transfer screen is built from the intent the scanner started, so it gets exactly the
        // extras the scanner set.
        DeviceDataTransferActivity transfer = Robolectric.buildActivity(DeviceDataTransferActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        assertEquals("设备号：CG10005", ((TextView) transfer.findViewById(R.id.device_number)).getText().toString());
        // Pressed before the agreement is ticked; the next assertion shows nothing reached the
        // server.
        transfer.findViewById(R.id.btn_confirm).performClick();
        // Nothing moves before the agreement is ticked.
        assertEquals(0, DeviceRoutes.DEVICES.get("CG10005").ownerId);
        transfer.findViewById(R.id.tv_agreement).performClick();
        // Agreeing in the agreement dialog ticks it, and the second confirm then sends the
        // transfer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        transfer.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(transfer::isFinishing);
        // After the transfer the old device CG10001 has no owner any more.
        assertEquals(0, DeviceRoutes.DEVICES.get("CG10001").ownerId);
    }

    /** A device code whose page is not device data shows 设备信息获取失败 and the scan screen closes. */
    @Test
    public void aCodeWithoutDeviceDataShowsTheErrorAndCloses() throws Exception {
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class,
                new Intent().putExtra("device_number", "CG10001")).setup().get();
        // The page stored here holds a bare device number, not device data, yet carries the right
        // key.
        scan.onDecoded(server.storeFile("device.txt", "CG10005".getBytes()) + "?key=" + DeviceRoutes.QR_KEY);
        // Waits at most one second for the scanner to close.
        TestSupport.waitFor(scan::isFinishing, Duration.ofSeconds(1));
        assertEquals(scan.getString(R.string.device_error), ShadowToast.getTextOfLatestToast());
    }
}
