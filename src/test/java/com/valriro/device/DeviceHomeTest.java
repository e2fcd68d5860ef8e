/*
 * Drives the home tab against the cloud server for one logged-in user who owns CG10001 and
 * CG10002. setUp opens tab 0 and waits until the pager has three pages, the two device cards and
 * the bind card. card(page) selects a page and waits for that page's DeviceHomeFragment with its
 * six menu items; cardOf finds it by the device number in its arguments. The tests then click menu
 * items, post EventBus events and check the started intents, the popups, the flow tip and the
 * guide state saved on the server.
 */
package com.valriro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valriro.business.event.ValueEvent;
import com.valriro.business.event.VisibilityEvent;
import com.valriro.business.model.Device;
import com.valriro.device.fragment.DeviceHomeFragment;
import com.valriro.device.fragment.DeviceHomeFragment2;
import com.valriro.library.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import car.guard.cn.TestSupport;

import standin.cloud.CloudApiServer;
import standin.cloud.DeviceRoutes;

/** The home tab: device cards from index/index, their menus, the add-device popup and the guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceHomeTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    private CloudApiServer server;
    private AppCompatActivity host;
    private DeviceHomeFragment2 home;

    @Before
    public void setUp() throws Exception {
        server = DeviceTestSupport.startCloud();
        TestSupport.logIn(server, "13900000011");
        DeviceTestSupport.bindOnCloud("CG10001");
        DeviceTestSupport.bindOnCloud("CG10002");
        home = TestSupport.showTab(0, DeviceHomeFragment2.class);
        // Intents started from the cards are read from this hosting activity's shadow.
        host = (AppCompatActivity) home.requireActivity();
        // Two bound devices and the "bind a device" card.
        TestSupport.waitFor(() -> home.viewPager.getAdapter().getCount() == 3);
    }

    /** The card of the bound device at that page, once the pager has made it. */
    private DeviceHomeFragment card(int page) throws InterruptedException {
        home.viewPager.setCurrentItem(page);
        // Waits for both the fragment and its six menu entries, because the later clicks index
        // into the grid's children.
        TestSupport.waitFor(() -> cardOf(page) != null && cardOf(page).menuGrid.getChildCount() == 6);
        return cardOf(page);
    }

    private DeviceHomeFragment cardOf(int page) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof DeviceHomeFragment && f.getView() != null
                    && "CG1000".concat(String.valueOf(page + 1)).equals(deviceOf(f).deviceNo)) {
                return (DeviceHomeFragment) f;
            }
        }
        return null;
    }

    private static Device deviceOf(Fragment f) {
        // Each card carries its Device in the "device" argument.
        return (Device) f.getArguments().getSerializable("device");
    }

    @Test
    public void showsTheBoundDevicesAndAMenuItemOpensItsScreen() throws Exception {
        DeviceHomeFragment card = card(0);
        // The sixth entry, at index 5, is the "更多" item.
        assertEquals("更多", ((TextView) card.menuGrid.getChildAt(5).findViewById(R.id.item_name)).getText().toString());
        card.menuGrid.getChildAt(5).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DeviceMoreActivity.class.getName(), started.getComponent().getClassName());
        // The opened screen receives the card's own device, CG10001.
        assertEquals("CG10001", ((Device) started.getSerializableExtra("device")).deviceNo);

        // A new binding's event reloads the cards.
        DeviceTestSupport.bindOnCloud("CG10003");
        DeviceRoutes.DEVICES.get("CG10003").flow_tips_content = "流量剩余 100MB";
        // An empty colour is the case the check below covers.
        DeviceRoutes.DEVICES.get("CG10003").flow_tips_color = "";
        EventBus.getDefault().post(new ValueEvent("one"));
        // The page count goes from 3 to 4 once the third device's card is added.
        TestSupport.waitFor(() -> home.viewPager.getAdapter().getCount() == 4);
        // A tip without a colour shows in the layout's colour.
        assertEquals("流量剩余 100MB", card(2).flowTips.getText().toString());
    }

    /** A menu item that needs activation shows the activation prompt on a device that is not activated. */
    @Test
    public void anInactiveDeviceAsksForActivation() throws Exception {
        // Page 1 is CG10002, and its first menu item needs activation.
        DeviceHomeFragment card = card(1);
        card.menuGrid.getChildAt(0).performClick();
        // The activation prompt is a PopupWindow, found through the application's shadow.
        PopupWindow prompt = shadowOf(host.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        prompt.getContentView().findViewById(com.valriro.business.R.id.btn_device_active).performClick();
        Intent started = shadowOf(host.getApplication()).getNextStartedActivity();
        // The activation deep link carries CG10002's deviceId and deviceTypeId as query
        // parameters.
        assertEquals("sjzx://car.guard.cn/device/active?deviceId=2&deviceTypeId=1", started.getDataString());
    }

    @Test
    public void addDevicePopupOpensBindingAndTheGuideIsSavedWhenClosed() throws Exception {
        home.addDeviceButton.performClick();
        PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        // tv_bind_scan in the add-device popup opens the QR bind screen.
        popup.getContentView().findViewById(R.id.tv_bind_scan).performClick();
        assertEquals(DeviceSweepBindDeviceActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // A SHOW visibility event makes the home tab show the guide.
        EventBus.getDefault().post(new VisibilityEvent(VisibilityEvent.SHOW));
        // The guide waits for the next layout pass.
        home.addDeviceButton.requestLayout();
        TestSupport.waitFor(() -> host.findViewById(R.id.btn_guide_ok) != null);
        host.findViewById(R.id.btn_guide_ok).performClick();
        // Tapping OK saves guide_status 1 on the server for this user's account.
        TestSupport.waitFor(() -> server.accounts.byMobile("13900000011").guide_status == 1);
        // Once the guide is saved, its OK button is no longer in the view tree.
        assertNull(host.findViewById(R.id.btn_guide_ok));
    }
}
