/*
 * Robolectric tests that hand JPush-shaped intents straight to PushReceiver.onReceive and collect
 * what it posts on the default EventBus. The test instance subscribes between register and
 * unregister, and onPushMessage records each PushMessage. Only a MESSAGE_RECEIVED action whose
 * EXTRA JSON has event 1 gives a message, which carries the MESSAGE text. Other events, missing or
 * unreadable extras and other actions give none.
 */
package com.valriro.push;

import static org.junit.Assert.assertEquals;

import car.guard.cn.TestSupport;

import android.content.Context;
import android.content.Intent;

import com.valriro.push.c.PushMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A JPush custom message with event 1 reaches the app as a PushMessage (MainActivity's offline dialog). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushReceiverTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /**
     * Filled on the posting thread: EventBus's default thread mode delivers during post, so the
     * asserts right after receive need no waiting.
     */
    private final List<PushMessage> received = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Subscribe
    public void onPushMessage(PushMessage message) {
        received.add(message);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** Broadcasts a JPush intent with the given action, MESSAGE and EXTRA. */
    private void receive(String action, String message, String extra) {
        Intent intent = new Intent(action);
        intent.putExtra("cn.jpush.android.MESSAGE", message);
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        // Calls onReceive directly instead of sending a broadcast, so no receiver registration is
        // involved.
        new PushReceiver().onReceive(context, intent);
    }

    @Test
    public void eventOneCustomMessagePostsPushMessage() {
        receive("cn.jpush.android.intent.MESSAGE_RECEIVED", "Signed in on another phone", "{\"event\":1}");

        assertEquals(1, received.size());
        assertEquals("Signed in on another phone", received.get(0).getMessage());
    }

    @Test
    public void otherEventsBadExtrasAndOtherActionsPostNothing() {
        // The cases in order: another event, no event key, an extra that isn't JSON, an empty
        // extra, and event 1 under the notification action.
        receive("cn.jpush.android.intent.MESSAGE_RECEIVED", "other", "{\"event\":2}");
        receive("cn.jpush.android.intent.MESSAGE_RECEIVED", "no event", "{\"type\":1}");
        receive("cn.jpush.android.intent.MESSAGE_RECEIVED", "bad json", "event=1");
        receive("cn.jpush.android.intent.MESSAGE_RECEIVED", "no extra", "");
        receive("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "a notification", "{\"event\":1}");

        assertEquals(0, received.size());
    }
}
