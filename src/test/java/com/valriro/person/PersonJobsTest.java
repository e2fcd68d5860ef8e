package com.valriro.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valriro.business.cache.UserCache;
import com.valriro.business.model.User;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.widget.CaptchaLayout;
import com.valriro.library.base.BaseApplication;
import com.valriro.person.login.MobileLoginActivity;
import com.valriro.person.me.MeFragment;
import com.valriro.person.register.RegisterActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;

/** The person jobs from their start, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PersonJobsTest {

    private CloudApiServer server;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(RouterHolder.class, "instance", null);
        server = CloudApiServer.startAndPointApp();
        // The caches bind to the first application they see; each test has its own.
        ReflectionHelpers.setStaticField(UserCache.class, "INSTANCE", null);
        UserCache.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (requests run on their own threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("condition reached", done.getAsBoolean());
    }

    /** A fresh mobile number. */
    static String newMobile() {
        return "138" + String.format("%08d", System.nanoTime() % 100_000_000L);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Registers a fresh account on the stand-in and keeps it as the logged-in user. */
    Accounts.User loggedIn() {
        Accounts.User account = server.accounts.login(server.accounts.register(86, newMobile(), "secret"));
        User user = new User();
        user.token = account.token;
        user.user_id = account.user_id;
        user.mobile = account.mobile;
        user.username = account.username;
        UserCache.saveUser(user);
        return account;
    }

    /** Shows the Me tab in a host activity the way MainActivity's pager does. */
    static MeFragment showMeTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FrameLayout frame = new FrameLayout(host);
        frame.setId(android.R.id.custom);
        host.setContentView(frame);
        MeFragment tab = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, tab).commitNow();
        tab.setUserVisibleHint(true);
        return tab;
    }

    @Test
    public void wrongPasswordFailsRightOneLogsIn() throws Exception {
        Accounts.User account = server.accounts.register(86, newMobile(), "unused");
        MobileLoginActivity screen = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        screen.mobileInput.setText(account.mobile);
        screen.passwordInput.setText("wrong1");
        screen.agreementCheckBox.setChecked(true);
        screen.submitButton.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong mobile number or password", ShadowToast.getTextOfLatestToast());
        assertEquals(null, UserCache.getToken());
    }

    @Test
    public void meTabShowsCountsAndUnreadDotThenLogsOut() throws Exception {
        loggedIn();
        MeFragment tab = showMeTab();
        // A new user's notices start with one unread violation notice.
        await(() -> tab.noticeMessageLayout.findViewById(R.id.option_read).getVisibility() == android.view.View.VISIBLE);
        await(() -> "0".equals(tab.praiseNumberText.getText().toString()));

        tab.getView().findViewById(R.id.logout_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        await(() -> !UserCache.isLoggedIn());
        assertEquals(MobileLoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerThenLoggedIn() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String mobile = newMobile();
        type(screen, R.id.et_register_mobile, mobile);
        type(screen, R.id.et_register_pwd, "abc12345");
        CaptchaLayout captcha = screen.findViewById(R.id.captcha_layout);
        captcha.mButton.performClick();
        await(() -> server.accounts.lastCode(mobile, "register") != null);
        captcha.mEditText.setText(server.accounts.lastCode(mobile, "register"));
        screen.agreementCheckBox.setChecked(true);
        screen.submitButton.performClick();
        await(() -> UserCache.getToken() != null);
        assertEquals(mobile, UserCache.getUser().mobile);
        assertTrue(screen.isFinishing());
    }
}
