/*
 * Robolectric tests of LaunchActivity's first-start notice and its routing. Accepting the notice
 * stores the notice flag and runs the app's start-up once. Declining closes the screen without
 * starting anything, and the next launch after accepting skips the notice. The launch then routes
 * to the login screen or to the main page, depending on whether a token is cached. A shortcut
 * action given to the launch is kept and later opened as the main page at position 3. Each test
 * runs on CountingApp, which replaces start-up with a counter, with a freshly reset router and
 * UserCache.
 */
package car.guard.cn.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import car.guard.cn.AppContext;
import car.guard.cn.R;
import car.guard.cn.ShortcutHelper;
import car.guard.cn.TestSupport;

import com.valriro.business.cache.SettingsPrefs;
import com.valriro.business.cache.UserCache;
import com.valriro.business.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchActivityTest.CountingApp.class)
public class LaunchActivityTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /** The app, counting the held-back start-ups instead of running them (they would start the crash reporter). */
    public static class CountingApp extends AppContext {
        /**
         * The tests read this through a cast of the application.
         */
        int startUps;

        @Override
        public void startUp() {
            startUps++;
        }
    }

    private static final String MAIN_PAGE = "sjzx://car.guard.cn/main/page";

    /** A new router, and a user cache of this test's app with nobody logged in (its start-up is not run). */
    @Before
    public void setUp() {
        TestSupport.resetRouter();
        // UserCache is a static singleton. Nulling it lets init bind it to this test's app, with
        // no user left over from an earlier test.
        ReflectionHelpers.setStaticField(UserCache.class, "INSTANCE", null);
        UserCache.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void acceptingTheNoticeStoresItAndTheNextStartSkipsIt() {
        LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // A first launch shows the notice and waits: nothing starts until the user answers.
        assertEquals(View.VISIBLE, first.findViewById(R.id.notice_layout).getVisibility());
        assertNull(shadowOf(first).getNextStartedActivity());

        first.findViewById(R.id.notice_agree).performClick();
        assertTrue(SettingsPrefs.isNoticeShown(RuntimeEnvironment.getApplication()));
        // Accepting both stores the flag and runs start-up exactly once.
        assertEquals(1, ((CountingApp) RuntimeEnvironment.getApplication()).startUps);

        LaunchActivity second = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.notice_layout).getVisibility());
        // With the flag stored, the second launch hides the notice and finishes right away.
        assertTrue(second.isFinishing());
    }

    @Test
    public void aNewUserIsSentToTheLoginScreenAndALoggedInUserToTheMainPage() {
        LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        first.findViewById(R.id.notice_agree).performClick();
        // No user is cached, so after the notice the launch goes to the login route.
        assertEquals("sjzx://car.guard.cn/user/login", shadowOf(first).getNextStartedActivity().getDataString());

        User user = new User();
        user.token = "token";
        // Any token counts as logged in for routing.
        UserCache.saveUser(user);
        // Later than a double tap, so the router takes a route again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        LaunchActivity second = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(MAIN_PAGE, shadowOf(second).getNextStartedActivity().getDataString());
    }

    @Test
    public void decliningTheNoticeClosesTheApp() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.findViewById(R.id.notice_disagree).performClick();
        // Declining stores nothing, so the notice will show again on the next launch.
        assertFalse(SettingsPrefs.isNoticeShown(RuntimeEnvironment.getApplication()));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aShortcutsActionIsHandedOnToTheMainPage() {
        // The notice is already accepted, so the launch goes straight on to routing.
        SettingsPrefs.setNoticeShown(RuntimeEnvironment.getApplication(), true);
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                .putExtra(ShortcutHelper.EXTRA_SHORTCUT_ACTION, "shortcut_action_plaza");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, shortcut).setup().get();
        // Discards the start the launch made itself, so the next read returns the intent that
        // handlePendingAction opens.
        shadowOf(activity).getNextStartedActivity();

        // The launch only stores the action; it is acted on here.
        ShortcutHelper.handlePendingAction();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The plaza shortcut becomes the main page route with position 3 added.
        assertEquals(MAIN_PAGE + "?position=3", opened.getDataString());
    }
}
