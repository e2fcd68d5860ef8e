package com.valriro.peccancymodule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.valriro.business.cache.UserCache;
import com.valriro.business.model.User;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.ActivityStack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;
import standin.cloud.PeccancyRoutes;

/** Shared steps of the violation tests: the stand-in, a logged-in user, routes and waiting. */
final class PeccancyTestSupport {

    private PeccancyTestSupport() {
    }

    /** Starts the stand-in with fresh cars and logs a user in, as the app keeps one. */
    static CloudApiServer loggedIn(String mobile) throws Exception {
        CloudApiServer server = CloudApiServer.startAndPointApp();
        PeccancyRoutes.seed();
        // The router binds to the first application it sees; each test has its own.
        ReflectionHelpers.setStaticField(RouterHolder.class, "instance", null);
        // Screens of earlier tests in this sandbox are never destroyed: forget them.
        ReflectionHelpers.<List<?>>getField(ActivityStack.getInstance(), "activities").clear();
        Accounts.User account = server.accounts.byMobile(mobile);
        if (account == null) {
            account = server.accounts.register(86, mobile, "secret1");
        }
        server.accounts.login(account);
        UserCache.init(RuntimeEnvironment.getApplication());
        User user = new User();
        user.token = account.token;
        user.user_id = account.user_id;
        UserCache.saveUser(user);
        return server;
    }

    /** The VIEW intent of a route, as the router sends it. */
    static Intent route(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Runs the main looper (and its clock) until the condition holds, the requests going meanwhile. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("condition met in time", met);
    }

    /** Waits for the next activity that the screen (or the app, for routes) starts and returns its intent. */
    static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
