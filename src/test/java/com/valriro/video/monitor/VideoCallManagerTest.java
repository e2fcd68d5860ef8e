/*
 * Robolectric test of the VideoCallManager singleton after init with the application.
 * loginByAccount refuses an empty token and accepts a non-empty one, and a LoginEvent with success
 * true follows; logout returns true and is followed by a LogoutEvent. The test registers itself on
 * the default EventBus only for its own run and keeps every event in arrival order.
 */
package com.valriro.video.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.os.Looper;

import com.valriro.video.monitor.events.LoginEvent;
import com.valriro.video.monitor.events.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Logging in to the video-call cloud with the user's token reports through EventBus, as the live view waits for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoCallManagerTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        events.add(event);
    }

    @Test
    public void loginByTokenPostsLoginEventThenLogoutPostsLogoutEvent() {
        EventBus.getDefault().register(this);
        VideoCallManager manager = VideoCallManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());

        // The refused login must post nothing, since events.get(0) is read below as the accepted
        // login's event.
        assertFalse(manager.loginByAccount(""));
        assertTrue(manager.loginByAccount("token-0123456789"));
        // The event appears only after the main looper runs, so idling comes before reading
        // events; the same holds for logout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LoginEvent) events.get(0)).success);

        assertTrue(manager.logout());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.get(1) instanceof LogoutEvent);
        EventBus.getDefault().unregister(this);
    }
}
