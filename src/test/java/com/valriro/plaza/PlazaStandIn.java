package com.valriro.plaza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valriro.business.cache.UserCache;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.User;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.library.model.BaseModel;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;

/** Test support: plaza users on the cloud stand-in, and waiting for requests made through PlazaApi. */
final class PlazaStandIn {

    private static final java.util.concurrent.atomic.AtomicLong MOBILES = new java.util.concurrent.atomic.AtomicLong(System.nanoTime() % 90000000);
    final CloudApiServer server;

    PlazaStandIn() throws Exception {
        server = CloudApiServer.startAndPointApp();
        UserCache.init(RuntimeEnvironment.getApplication());
    }

    /** A new account on the stand-in, logged in, as the app's User model. */
    User newUser(String name) {
        Accounts.User account = server.accounts.register(86, String.format("139%08d", MOBILES.incrementAndGet()), "pw");
        account.username = name;
        server.accounts.login(account);
        User user = new User();
        user.token = account.token;
        user.user_id = account.user_id;
        user.username = name;
        return user;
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
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the clock too, so animations (such as autoRefresh's) run their course.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition met in time", condition.getAsBoolean());
    }

    /** Records what a request's callback was told. */
    static class Result<T extends BaseModel> extends ModelCallback<T> {
        T model;
        Integer failureCode;
        String failureMessage;
        private boolean finished;

        @Override
        public void onSuccess(T model) {
            this.model = model;
        }

        @Override
        public void onFailure(int code, String errorMessage) {
            failureCode = code;
            failureMessage = errorMessage;
        }

        @Override
        public void onStart() {
            finished = true;
        }

        /** Waits until the request has ended. */
        Result<T> await() throws InterruptedException {
            until(() -> finished);
            return this;
        }

        /** Asserts success and returns the data. */
        Object ok() {
            assertTrue("request failed: " + failureMessage, failureCode == null);
            return model == null ? null : model.getData();
        }
    }
}
