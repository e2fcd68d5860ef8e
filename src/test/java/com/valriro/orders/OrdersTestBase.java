package com.valriro.orders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valriro.business.cache.UserCache;
import com.valriro.business.model.User;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;
import standin.cloud.OrderRoutes;

/** Shared set-up of the orders tests: the cloud stand-in, a signed-in user, and waiting for replies. */
public abstract class OrdersTestBase {

    private static int users;
    protected CloudApiServer server;
    protected Accounts.User account;

    @Before
    public void signIn() throws Exception {
        server = CloudApiServer.startAndPointApp();
        OrderRoutes.clock = Clock.systemDefaultZone();
        account = server.accounts.login(server.accounts.register(86, "1390000" + String.format("%04d", ++users), "secret1"));
        UserCache.init(RuntimeEnvironment.getApplication());
        User user = new User();
        user.user_id = account.user_id;
        user.token = account.token;
        UserCache.saveUser(user);
    }

    @After
    public void resetClock() {
        OrderRoutes.clock = Clock.systemDefaultZone();
    }

    /** Runs the main looper until the condition holds (server replies arrive on it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        assertTrue("condition reached in time", condition.getAsBoolean());
    }

    /** Starts the screen that an earlier screen asked for. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started, or null. */
    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
