/*
 * Supplies the steps every Peccancy test starts from and the waits it uses. Setup gives a running
 * cloud server with reseeded car data, a reset router, an emptied activity stack and a logged-in
 * user. route builds the VIEW intents that open screens from URIs. awaitStarted covers both ways a
 * screen can be started: by an activity or by the application.
 */
package com.valriro.peccancymodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valriro.library.ActivityStack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import car.guard.cn.TestSupport;

import standin.cloud.CloudApiServer;
import standin.cloud.PeccancyRoutes;

/** Shared steps of the violation tests: the stand-in, a logged-in user, routes and waiting. */
final class PeccancyTestSupport {

    private PeccancyTestSupport() {
    }

    /** Starts the stand-in with fresh cars and logs a user in, as the app keeps one. */
    static CloudApiServer loggedIn(String mobile) throws Exception {
        CloudApiServer server = TestSupport.startCloud();
        PeccancyRoutes.seed();
        TestSupport.resetRouter();
        // Screens of earlier tests in this sandbox are never destroyed: forget them.
        ReflectionHelpers.<List<?>>getField(ActivityStack.getInstance(), "activities").clear();
        TestSupport.logIn(server, mobile);
        return server;
    }

    /** The VIEW intent of a route, as the router sends it. */
    static Intent route(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Runs the main looper (and its clock) until the condition holds, the requests going meanwhile. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        TestSupport.waitFor(condition, Duration.ofMillis(50));
    }

    /** Waits for the next activity that the screen (or the app, for routes) starts and returns its intent. */
    static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The activity's own started intents are checked first; the application's are polled only
        // when the activity has none. Each poll consumes the intent it returns.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
