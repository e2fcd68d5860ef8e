/*
 * Robolectric tests of MainActivity, the home shell. Each test starts from an accepted notice,
 * with the business and media modules initialised and the router reset. It builds MainActivity
 * with a route intent or with none, then checks tab selection, the dispatch of a pending shortcut
 * action, the offline dialog raised by a push message or by a rejected token, and the update
 * dialog. Tests that trigger requests run the main looper through TestSupport.waitFor until the
 * result shows. The @After step lets leftover answers land before the next test's set-up.
 */
package car.guard.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import car.guard.cn.dialog.OfflineDialog;

import cn.jpush.android.api.JPushInterface;

import com.valriro.business.AppModuleInitializer;
import com.valriro.business.cache.SettingsPrefs;
import com.valriro.business.cache.UserCache;
import com.valriro.business.model.User;
import com.valriro.business.update.UpdateDialog;
import com.valriro.media.MediaModule;
import com.valriro.person.login.MobileLoginActivity;
import com.valriro.person.me.MeFragment;
import com.valriro.plaza.ui.fragment.PlazaMainFragment;
import com.valriro.push.PushReceiver;
import com.valriro.video.monitor.VideoCallManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;
import standin.cloud.CoreRoutes;

/** The home shell: its tabs, the launcher shortcuts it dispatches, and the forced offline. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs after every test, so callbacks from requests still in flight do not fire during the
     * next test.
     */
    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /** Another screen over the home shell, which a forced offline closes. */
    public static class OtherScreen extends com.valriro.library.base.BaseActivity {
    }

    /**
     * A new server handle for each test. The offline test registers and logs in its account on it.
     */
    private CloudApiServer cloud;

    @Before
    public void acceptedStart() throws Exception {
        // Robolectric gives each test a new application, so a router bound to the previous one is
        // cleared first.
        TestSupport.resetRouter();
        cloud = CloudApiServer.startAndPointApp();
        // The modules the shell needs, as AppContext starts them once the notice is accepted (without the crash
        // reporter, which would take over the test process's uncaught exceptions).
        Application app = RuntimeEnvironment.getApplication();
        // With the notice marked as accepted, the shell starts as it would after an accepted first
        // launch.
        SettingsPrefs.setNoticeShown(app, true);
        new AppModuleInitializer().init(app);
        new MediaModule().init(app);
    }

    private static MainActivity open(String uri) {
        // A null uri makes an intent with no data, as when the shell is opened without a route.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void positionSelectsItsTabAndMeIsTheLastPage() {
        // Position 3 in the route is a pager index. Page 3 holds the plaza tab, and its navigation
        // item becomes the selected one.
        MainActivity main = open("sjzx://car.guard.cn/main/page?position=3");
        assertEquals(3, main.mViewPager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlazaMainFragment));
        assertEquals(R.id.navigation_plaza, main.mNavigationView.getSelectedItemId());

        // This goes the other way, from the navigation bar to the pager, and lands on page 4, the
        // last one.
        main.mNavigationView.setSelectedItemId(R.id.navigation_me);
        assertEquals(4, main.mViewPager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MeFragment));
    }

    @Test
    public void aShortcutsPendingActionOpensItsScreen() {
        // The action is set before the shell opens, so MainActivity finds it pending when it is
        // created and starts the last-location route.
        ShortcutHelper.setPendingAction("shortcut_action_location");
        open(null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("sjzx://car.guard.cn/device/lastLocationActivity", opened.getDataString());
    }

    @Test
    public void anEventOnePushShowsTheOfflineDialogAndLoggingInAgainOpensANewMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The account gets a token here, and the check at the end requires the new login to
        // replace it.
        Accounts.User account = TestSupport.logIn(cloud, TestSupport.newMobile());
        String oldToken = account.token;
        // Initialised so the last check can read the call engine's logged-in user.
        VideoCallManager.getInstance().init(app);
        MainActivity main = open(null);
        // A second screen on top, used to check that going offline closes it while the shell stays
        // open.
        Activity other = Robolectric.buildActivity(OtherScreen.class).setup().get();

        Bundle extras = new Bundle();
        extras.putString("cn.jpush.android.MESSAGE", "您的账号已在其他设备登录");
        extras.putString("cn.jpush.android.EXTRA", "{\"event\":1}");
        // The receiver is called directly with the same action and extras a delivered push message
        // would carry.
        new PushReceiver().onReceive(main, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtras(extras));
        // Runs the work the receiver posted to the main thread before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertOffline(main, other);
        // Push delivery stays stopped while the account is offline.
        assertTrue(JPushInterface.isPushStopped(app));

        // Logging in again, as the dialog's action leads: the login screen, then a new MainActivity.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("sjzx://car.guard.cn/user/login", login.getDataString());
        MobileLoginActivity screen = Robolectric.buildActivity(MobileLoginActivity.class, login).setup().get();
        // This is the same password loggedInAccount registers accounts with, so the login
        // succeeds.
        screen.mobileInput.setText(account.mobile);
        screen.passwordInput.setText("secret1");
        screen.agreementCheckBox.setChecked(true);
        screen.submitButton.performClick();
        // An array cell lets the lambda keep the intent it finds. waitFor stops asking once the
        // condition holds, so this intent is taken only once.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // After logging in again, push runs again and the token has changed.
        assertFalse(JPushInterface.isPushStopped(app));
        assertNotEquals(oldToken, UserCache.getToken());
        // The call engine is reached by reflection. It must be logged in with the new token.
        Object engine = ReflectionHelpers.callStaticMethod(Class.forName("com.zenrimex.cloud.MtcEngine"), "getInstance");
        assertEquals(UserCache.getToken(), ReflectionHelpers.getField(engine, "loginUser"));
    }

    @Test
    public void anInvalidTokenAnswerShowsTheOfflineDialog() throws Exception {
        MainActivity main = open(null);
        Activity other = Robolectric.buildActivity(OtherScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        User user = new User();
        user.token = "signed-in-elsewhere";
        UserCache.saveUser(user);

        // Connecting asks for the start-up popups, which the stand-in answers with 40001 for this token.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The answer comes back on a request thread and is posted to the main looper, so the
        // looper runs until the dialog appears.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OfflineDialog);
        assertOffline(main, other);
    }

    @Test
    public void connectingOffersTheUpdateOfANewerRelease() throws Exception {
        CoreRoutes.Release newer = new CoreRoutes.Release();
        // One more than this build's own version code, so the release counts as newer.
        newer.version_code = BuildConfig.VERSION_CODE + 1;
        // This is a static field that every later request reads, hence the finally block below.
        CoreRoutes.release = newer;
        try {
            MainActivity main = open(null);
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored even when the test fails, because otherwise later tests would also be
            // offered an update.
            CoreRoutes.release = new CoreRoutes.Release();
        }
    }

    /**
     * Offline means the dialog shows over the shell, the other screens close, and the shell itself
     * stays open.
     */
    private static void assertOffline(MainActivity main, Activity other) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OfflineDialog && dialog.isShowing());
        assertTrue(other.isFinishing());
        assertTrue(!main.isFinishing());
    }
}
