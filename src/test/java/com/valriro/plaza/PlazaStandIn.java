/*
 * Sets up plaza tests on a CloudApiServer that each instance starts. Users are created logged in,
 * and posts go through the same PlazaApi request that the release screen uses. The acting user is
 * whichever User UserCache holds, so post leaves its author acting. until is how the tests wait
 * for asynchronous results.
 */
package com.valriro.plaza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valriro.business.cache.UserCache;
import com.valriro.business.model.User;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.library.model.BaseModel;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import car.guard.cn.TestSupport;
import car.guard.cn.TestSupport.Result;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;

/** Test support: plaza users on the cloud stand-in, their posts, and waiting while the clock moves. */
final class PlazaStandIn {

    /**
     * Kept visible so tests can check server state directly, as PlazaMineRulesTest does with
     * accounts.
     */
    final CloudApiServer server;

    PlazaStandIn() throws Exception {
        server = TestSupport.startCloud();
    }

    /** A new account on the stand-in, logged in, as the app's User model. */
    User newUser(String name) {
        Accounts.User account = TestSupport.loggedInAccount(server, TestSupport.newMobile());
        // The name is set on the server account before userOf builds the User; lists later show
        // these names.
        account.username = name;
        return TestSupport.userOf(account);
    }

    /** Makes the app act as this user (its token goes with every request). */
    static void actAs(User user) {
        UserCache.saveUser(user);
    }

    /** Publishes a text post as the user, in a topic (0 = none), through the release screen's request. */
    void post(User author, int topicId, String content) throws InterruptedException {
        actAs(author);
        Result<BaseModel> saved = new Result<>();
        PlazaApi.publishRecord(topicId, content, "[]", "[]", "[]", 1, "0", saved);
        saved.await().ok();
    }

    /** Runs the main looper (and its clock) until the condition holds (requests run on their own threads). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Advances the clock too, so animations (such as autoRefresh's) run their course.
        TestSupport.waitFor(condition, Duration.ofMillis(20));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
