/*
 * Opens the live view through the monitor shortcut's route against the local cloud and video-call
 * servers, then drives the device's side of the call. setUp logs in a new user and binds CG10008
 * to them. It then starts VideoCallManager and remakes the router for this test's application.
 * openAndWaitForPreparing opens the screen and lets the device's status polls advance in real
 * time. One test has the device place its call and checks the live view and the saved recording.
 * The other waits past the picture timeout for the error toast and the close.
 */
package com.valriro.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valriro.business.cache.DeviceCache;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.base.BaseApplication;
import com.valriro.video.monitor.VideoCallManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import car.guard.cn.TestSupport;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;
import standin.cloud.DeviceRoutes;

/** The live view, opened by the monitor shortcut's route, against the cloud and video-call stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class C09DeviceMonitorTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /**
     * The new user: the device is bound to this user_id, and recordings are looked up under it.
     */
    private Accounts.User account;
    private ActivityController<C09DeviceMonitorActivity> controller;

    @Before
    public void setUp() throws Exception {
        CloudApiServer server = TestSupport.startCloud();
        account = TestSupport.logIn(server, TestSupport.newMobile());
        DeviceRoutes.seedBound(account.user_id, 8, "CG10008");
        // What MediaModule does at start-up; the router is made again for this test's application.
        VideoCallManager.getInstance().init(RuntimeEnvironment.getApplication());
        TestSupport.resetRouter();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // controller is set by openAndWaitForPreparing, which both tests call; the screen is taken
        // through pause, stop and destroy before the video call logs out.
        controller.pause().stop().destroy();
        VideoCallManager.getInstance().logout();
        // Runs whatever the shutdown posted to the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the monitor shortcut's route (no device: the cloud picks the user's) and waits for the device's "preparing". */
    private C09DeviceMonitorActivity openAndWaitForPreparing() throws InterruptedException {
        // The route carries no device; the screen gets it from the cloud for this user.
        RouterHolder.getInstance().openMonitor();
        // The route was started from the application, so its intent is taken from there.
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(C09DeviceMonitorActivity.class, route).setup();
        C09DeviceMonitorActivity screen = controller.get();
        assertEquals(3, VideoCallManager.getInstance().getClientState());
        // The stand-in answers "received" to the first poll and "preparing" to the second, a second apart.
        long end = System.currentTimeMillis() + 2_600;
        while (System.currentTimeMillis() < end) {
            TestSupport.idle(Duration.ZERO);
        }
        return screen;
    }

    @Test
    public void deviceCallShowsLiveVideoAndClosingSavesTheRecording() throws Exception {
        C09DeviceMonitorActivity screen = openAndWaitForPreparing();
        // The device places its call, with its address, once it has the command.
        assertTrue(VideoCallManager.getInstance().getCall().receive("CG10008", "{\"addStr\":\"深圳南山\"}"));
        // The connecting view is hidden once video is showing.
        TestSupport.waitFor(() -> screen.findViewById(R.id.connect_layout).getVisibility() == View.GONE);
        // The live picture is one child view added to the render view.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.video_render_view)).getChildCount());
        assertEquals("深圳南山", ((TextView) screen.findViewById(R.id.address_view)).getText().toString());

        screen.findViewById(R.id.btn_close_connect).performClick();
        // Closing asks for confirmation; confirming ends the call and saves the recording.
        ShadowDialog.getLatestDialog().findViewById(com.valriro.business.R.id.dialog_positive).performClick();
        // The recording is saved in the background, so the test waits until one is stored for this
        // user and device.
        TestSupport.waitFor(() -> !DeviceCache.queryLocalVideos(String.valueOf(account.user_id), "CG10008").isEmpty());
        List<LocalVideo> saved = DeviceCache.queryLocalVideos(String.valueOf(account.user_id), "CG10008");
        assertEquals("深圳南山", saved.get(0).address);
    }

    @Test
    public void devicePreparingWithoutPictureEndsWithTheErrorToast() throws Exception {
        C09DeviceMonitorActivity screen = openAndWaitForPreparing();
        // display_time_out of the stand-in is 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(ShadowToast.showedCustomToast(screen.getString(R.string.toast_device_error), R.id.text_view));
        // The screen closes a short time after the toast; 3 s more are enough for it to be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.isFinishing());
    }
}
