/*
 * Helpers shared by the Robolectric tests. They start CloudApiServer and point the app at it,
 * create and log in accounts with unique mobile numbers, copy an account into the app's UserCache,
 * and open MainActivity on a given tab. They also drive the paused main looper until a condition
 * holds or its queue stays idle. Requests run on their own threads and post their answers to the
 * main looper, so tests call waitFor to let those answers land and settle to drain them at the
 * end. Result is a callback that records a request's outcome so tests can assert on it.
 */
package car.guard.cn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.valriro.business.cache.UserCache;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.User;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.model.BaseModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;

/** Shared steps of the tests: the cloud stand-in and its users, the router, tabs, waiting on the main looper. */
public final class TestSupport {

    /** The stand-in keeps its accounts for the whole run: each new one gets a number of its own. */
    private static final AtomicLong MOBILES = new AtomicLong(System.nanoTime() % 90_000_000);

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private TestSupport() {
    }

    /** Starts the cloud stand-in (once a run), points the app at it and readies UserCache. */
    public static CloudApiServer startCloud() throws IOException {
        CloudApiServer server = CloudApiServer.startAndPointApp();
        // Initialised here so tests that start the server this way can use UserCache right after.
        UserCache.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Forgets the router: it binds to the first application it sees, and each test has its own. */
    public static void resetRouter() {
        // Nulled by reflection, so the next use does not reuse a router bound to an earlier test's
        // application.
        ReflectionHelpers.setStaticField(RouterHolder.class, "instance", null);
    }

    /** A mobile number that no account has yet. */
    public static String newMobile() {
        // Eight zero-padded digits follow 138. For example, a counter at 12345 gives 13800012346.
        // The counter is shared by every test in the run and starts from the clock, so each call
        // gets a number not used before.
        return String.format("138%08d", MOBILES.incrementAndGet());
    }

    /** Logs in (a new token) the stand-in's account of the mobile, registering it the first time. */
    public static Accounts.User loggedInAccount(CloudApiServer server, String mobile) {
        // Looked up first, so a known mobile reuses its account and only the login issues a new
        // token.
        Accounts.User account = server.accounts.byMobile(mobile);
        if (account == null) {
            // Registered with the password secret1, which the login tests type in.
            account = server.accounts.register(86, mobile, "secret1");
        }
        return server.accounts.login(account);
    }

    /** Logs in the account of the mobile, as loggedInAccount does, and saves it as the app's user. */
    public static Accounts.User logIn(CloudApiServer server, String mobile) {
        Accounts.User account = loggedInAccount(server, mobile);
        UserCache.saveUser(userOf(account));
        return account;
    }

    /** The app's User model of a stand-in account, as a login answers it. */
    public static User userOf(Accounts.User account) {
        // Only token, user_id, mobile and username are copied. Every other User field keeps its
        // default.
        User user = new User();
        user.token = account.token;
        user.user_id = account.user_id;
        user.mobile = account.mobile;
        user.username = account.username;
        return user;
    }

    /** Opens MainActivity on the tab at the position, as the main/page route does, and returns that tab. */
    public static <T extends Fragment> T showTab(int position, Class<T> type) {
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("sjzx://car.guard.cn/main/page?position=" + position));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, route).setup().get();
        // Idled so the pager has attached and resumed its fragments before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // A pager can keep neighbouring pages resumed, so the visible hint is what picks the
            // page actually shown.
            if (type.isInstance(tab) && tab.isResumed() && tab.getUserVisibleHint()) {
                return type.cast(tab);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown at " + position);
    }

    /** Lets the main looper run, its clock moved by step, and the request threads a little. */
    public static void idle(Duration step) throws InterruptedException {
        // idleFor moves the looper clock forward by step and runs whatever falls due. The short
        // sleep gives request threads time to post their answers.
        shadowOf(Looper.getMainLooper()).idleFor(step);
        Thread.sleep(5);
    }

    /**
     * Runs the main looper, its clock moved by step a turn, until the condition holds (10 s at most). The condition
     * is asked once a turn and not again once it holds, so it may take what it finds (a started activity's intent).
     */
    public static void waitFor(BooleanSupplier condition, Duration step) throws InterruptedException {
        // The deadline uses wall-clock time, not the looper clock, so a large step cannot use it
        // up.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails the test once ten real seconds pass without the condition holding.
            assertTrue("condition reached in time", System.currentTimeMillis() < end);
            idle(step);
        }
    }

    /**
     * Lets the requests a test left in flight answer and the screens update while this test's app still stands (up to
     * 300 ms), so that nothing they post to the main looper runs in the next test's set-up.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        // The loop ends after five idle checks in a row, about 10 ms apart, so it takes at least
        // about 50 ms. The 300 ms limit ends it even if work keeps arriving.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                // Pending work resets the count of quiet checks and is run now, while this test's
                // app still exists.
                quiet = 0;
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Runs the main looper without moving its clock until the condition holds (requests answer on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // With Duration.ZERO the clock does not move, so delayed messages stay queued and only
        // work that is due now runs.
        waitFor(condition, Duration.ZERO);
    }

    /** Records what a request's callback was told. */
    public static class Result<T extends BaseModel> extends ModelCallback<T> {
        public T model;
        public Integer failureCode;
        public String failureMessage;
        /**
         * Set when the request ends, whichever way it ended. await polls this flag.
         */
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

        /** ModelCallback calls this once the request has ended (its onFinished). */
        @Override
        public void onStart() {
            // Marks the end of the request whichever way it ended, so await returns after success
            // and after failure alike.
            finished = true;
        }

        /** Waits until the request has ended either way. */
        public Result<T> await() throws InterruptedException {
            // The callbacks arrive on the main looper, so waitFor has to keep running it for the
            // flag to change.
            waitFor(() -> finished);
            return this;
        }

        /** Asserts success and returns the data. */
        public Object ok() {
            // A success with no model returns null rather than failing.
            assertTrue("request failed: " + failureMessage, failureCode == null);
            return model == null ? null : model.getData();
        }
    }
}
