/*
 * Gives every orders test a newly started CloudApiServer and a logged-in account, set up before
 * each test. It also provides helpers that step the Robolectric main looper until a condition
 * holds. buy sends a one-plan order through OrderApi.createOrder and blocks in the Result's await
 * until the reply is handled. Screen hops are followed by polling the starting activity's shadow
 * for its next intent, then building the target activity with that intent. Answers turns pay
 * listener callbacks into plain words, so a test can compare their order as one string.
 */
package com.valriro.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valriro.business.model.Order;
import com.valriro.business.model.PlanInfo;
import com.valriro.business.net.api.OrderApi;
import com.valriro.library.model.BaseModel;

import com.valriro.pay.listener.PayStateListener;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import car.guard.cn.TestSupport;
import car.guard.cn.TestSupport.Result;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;

/** Shared set-up of the orders tests: the cloud stand-in, a signed-in user, orders, pay answers and waiting. */
public abstract class OrdersTestBase {

    /** Records the pay answers that reach the listeners. */
    protected static class Answers implements PayStateListener {
        /**
         * Kept in arrival order; its toString, for example "[success, cancel]", is what tests
         * compare against.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void onSuccess() {
            heard.add("success");
        }

        @Override
        public void onFailure() {
            heard.add("failure");
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    }

    protected CloudApiServer server;
    protected Accounts.User account;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.startCloud();
        account = TestSupport.logIn(server, TestSupport.newMobile());
    }

    /** Runs the main looper until the condition holds (server replies arrive on it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        TestSupport.waitFor(condition, Duration.ofMillis(50));
    }

    /** Orders one of the plan, with the coupon (or none), through the app's request and waits for the answer. */
    protected static Result<BaseModel<Order>> buy(int planId, String couponId) throws InterruptedException {
        PlanInfo plan = new PlanInfo();
        plan.id = planId;
        // Only one plan line, with quantity 1, is sent; the other createOrder arguments are passed
        // as given.
        plan.quantity = 1;
        Result<BaseModel<Order>> reply = new Result<>();
        OrderApi.createOrder(1, couponId, Collections.singletonList(plan), reply);
        return reply.await();
    }

    /** Waits for the next screen the activity starts and returns its intent. */
    protected static Intent waitForNext(Activity from) throws InterruptedException {
        Intent[] found = new Intent[1];
        // The lambda stores what it polled, because getNextStartedActivity removes the intent it
        // returns and a second call would give null or a later intent.
        waitFor(() -> (found[0] = next(from)) != null);
        return found[0];
    }

    /** Starts the screen that an earlier screen asked for. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started, or null. */
    protected static Intent next(Activity from) {
        // Each call consumes one started intent, so callers must keep the result rather than call
        // again.
        return shadowOf(from).getNextStartedActivity();
    }
}
