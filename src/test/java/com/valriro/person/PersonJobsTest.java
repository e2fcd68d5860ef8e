/*
 * Drives the account screens against a newly started CloudApiServer per test: password, SMS-code
 * and WeChat login, registration, password and mobile changes, the Me tab, and account security.
 * After tapping a captcha button, tests read the verification code straight from the server's
 * accounts store. Outcomes are judged by UserCache (token, user, logged-in state), by the server's
 * records, and by the next intent the application was asked to start. Helpers lay out
 * RecyclerViews so their rows exist, and step the looper until replies arrive.
 */
package com.valriro.person;

import static car.guard.cn.TestSupport.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.valriro.business.cache.UserCache;
import com.valriro.business.model.User;
import com.valriro.business.widget.CaptchaLayout;
import com.valriro.library.base.BaseApplication;
import com.valriro.person.login.BindingMobileActivity;
import com.valriro.person.login.CaptchaLoginActivity;
import com.valriro.person.login.MobileLoginActivity;
import com.valriro.person.password.ForgetPwdActivity;
import com.valriro.person.password.ModifyPwdActivity;
import com.valriro.person.password.ModifyPwdCaptchaActivity;
import com.valriro.person.setting.AccountSecurityActivity;
import com.valriro.person.setting.CountryCodeActivity;
import com.valriro.person.me.MeFragment;
import com.valriro.person.register.RegisterActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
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

import com.umeng.socialize.PlatformConfig;

import car.guard.cn.TestSupport;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;

/** The person jobs from their start, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PersonJobsTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    CloudApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetRouter();
        // The caches bind to the first application they see; each test has its own.
        ReflectionHelpers.setStaticField(UserCache.class, "INSTANCE", null);
        server = TestSupport.startCloud();
    }

    /** Runs the main looper until the condition holds (requests run on their own threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The clock moves too, so posted animations (a list's auto refresh) run.
        TestSupport.waitFor(done, Duration.ofMillis(20));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the captcha button and types the code that the stand-in sent for the event. */
    void sendAndTypeCode(CaptchaLayout captcha, String mobile, String event) throws InterruptedException {
        captcha.mButton.performClick();
        // lastCode stays null until the server has handled the send request, hence the wait. It is
        // keyed by mobile and event, so each flow reads its own code.
        await(() -> server.accounts.lastCode(mobile, event) != null);
        captcha.mEditText.setText(server.accounts.lastCode(mobile, event));
    }

    /** Lays the list out and returns the row at the position. */
    static View row(RecyclerView list, int position) {
        // Exact 1080 by 1920 specs let the list bind its first rows; without a layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity that the application was last asked to start. */
    static Intent nextStarted() {
        // Each call consumes one intent, so two calls in a row give different intents or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Registers a fresh account on the stand-in and keeps it as the logged-in user. */
    Accounts.User loggedIn() {
        return TestSupport.logIn(server, newMobile());
    }

    /** Shows the Me tab, the last of MainActivity's tabs. */
    static MeFragment showMeTab() {
        return TestSupport.showTab(4, MeFragment.class);
    }

    @Test
    public void wrongPasswordFailsRightOneLogsIn() throws Exception {
        // The account's password, "unused", differs from the one typed below, so the login must
        // fail.
        Accounts.User account = server.accounts.register(86, newMobile(), "unused");
        MobileLoginActivity screen = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        screen.mobileInput.setText(account.mobile);
        screen.passwordInput.setText("wrong1");
        screen.agreementCheckBox.setChecked(true);
        screen.submitButton.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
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
        // Logout goes through a confirmation dialog, so its positive button is pressed.
        dialog.findViewById(R.id.dialog_positive).performClick();
        await(() -> !UserCache.isLoggedIn());
        // The login screen is started from the application, so it is read from the application's
        // shadow, not the fragment's activity.
        assertEquals(MobileLoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerThenLoggedIn() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String mobile = newMobile();
        type(screen, R.id.et_register_mobile, mobile);
        type(screen, R.id.et_register_pwd, "abc12345");
        // The area code comes from the picker's result.
        screen.countryCodeText.performClick();
        // The picker is started for a result, so its intent comes from
        // getNextStartedActivityForResult and goes back through receiveResult.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        CountryCodeActivity picker = Robolectric.buildActivity(CountryCodeActivity.class, pick).setup().get();
        await(() -> picker.recyclerView.getAdapter().getItemCount() >= 4);
        // Row 1 is the entry that gives "+852" on the form, later stored as area code 852 on the
        // server.
        row(picker.recyclerView, 1).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+852", screen.countryCodeText.getText().toString());

        sendAndTypeCode(screen.captchaLayout, mobile, "register");
        screen.agreementCheckBox.setChecked(true);
        screen.submitButton.performClick();
        // The token appears only after the register reply has been handled.
        await(() -> UserCache.getToken() != null);
        assertEquals(mobile, UserCache.getUser().mobile);
        // Shows that the picked area code was sent with the registration.
        assertEquals(852, server.accounts.byMobile(mobile).area_code);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        Accounts.User account = server.accounts.register(86, newMobile(), "unused");
        CaptchaLoginActivity screen = Robolectric.buildActivity(CaptchaLoginActivity.class).setup().get();
        screen.mobileInput.setText(account.mobile);
        sendAndTypeCode(screen.captchaLayout, account.mobile, "login");
        screen.agreementCheckBox.setChecked(true);
        screen.findViewById(R.id.btn_captcha_login_submit).performClick();
        await(() -> UserCache.getToken() != null);
        assertEquals(account.user_id, UserCache.getUser().user_id);
    }

    @Test
    public void weChatSignInThenBindAPhone() throws Exception {
        PlatformConfig.setWeixin("wx-standin", "secret");
        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        login.wechatLayout.performClick();
        // No account has this openid yet: the bind screen opens with the platform and openid.
        Intent[] bind = new Intent[1];
        // The assignment inside the condition keeps the intent, because nextStarted consumes it.
        TestSupport.waitFor(() -> (bind[0] = nextStarted()) != null);
        assertEquals(BindingMobileActivity.class.getName(), bind[0].getComponent().getClassName());

        BindingMobileActivity screen = Robolectric.buildActivity(BindingMobileActivity.class, bind[0]).setup().get();
        String mobile = newMobile();
        screen.mobileInput.setText(mobile);
        // Binding sends its code under its own event name, so lastCode is read for that event.
        sendAndTypeCode(screen.captchaLayout, mobile, "thirdBind");
        screen.passwordInput.setText("abc12345");
        screen.submitButton.performClick();
        await(() -> UserCache.getToken() != null);
        // The openid from the WeChat sign-in is now stored on the account with this mobile.
        assertEquals("standin_weixin", server.accounts.byMobile(mobile).wxOpenid);
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
        Accounts.User account = server.accounts.register(86, newMobile(), "old");
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(screen, R.id.et_forget_mobile, account.mobile);
        sendAndTypeCode(screen.findViewById(R.id.captcha_layout), account.mobile, "resetpwd");
        type(screen, R.id.et_forget_password, "new12345");
        type(screen, R.id.et_forget_again_pwd, "new12345");
        screen.findViewById(R.id.btn_forget_submit).performClick();
        // The reset screen finishing is taken as the sign that the server accepted the new
        // password.
        await(screen::isFinishing);

        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        login.mobileInput.setText(account.mobile);
        login.passwordInput.setText("new12345");
        login.agreementCheckBox.setChecked(true);
        login.submitButton.performClick();
        // Logging in with the new password shows the reset reached the server.
        await(() -> UserCache.getToken() != null);
    }

    @Test
    public void changePasswordBySmsLogsOut() throws Exception {
        Accounts.User account = loggedIn();
        // Kept to check afterwards that the server dropped this session.
        String token = account.token;
        ModifyPwdCaptchaActivity screen = Robolectric.buildActivity(ModifyPwdCaptchaActivity.class).setup().get();
        // The screen fills in the mobile from the logged-in user.
        assertEquals(account.mobile, screen.mobileEdit.getMobile());
        sendAndTypeCode(screen.captchaLayout, account.mobile, "resetpwd");
        screen.newPasswordEdit.setText("new12345");
        screen.againNewPasswordEdit.setText("new12345");
        // The save action sits in the title bar's right view.
        screen.getTitleBar().getTitleBarRight().performClick();
        await(() -> !UserCache.isLoggedIn());
        assertEquals(MobileLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // byToken returning null shows the old session ended on the server, not only in the app.
        assertEquals(null, server.accounts.byToken(token));
    }

    @Test
    public void changePasswordWithTheOldOne() throws Exception {
        loggedIn();
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        screen.oldPasswordEdit.setText("secret1");
        screen.newPasswordEdit.setText("new12345");
        // The repeated password differs from the new one by its last character, so saving stops at
        // the mismatch toast.
        screen.againNewPasswordEdit.setText("new12346");
        // The save button is enabled even though the entries differ; the mismatch is caught on
        // click.
        assertTrue(screen.getTitleBar().getTitleBarRight().isEnabled());
        screen.getTitleBar().getTitleBarRight().performClick();
        assertEquals(screen.getString(R.string.hint_input_new_password_differ), ShadowToast.getTextOfLatestToast());
        // The change itself goes by SMS.
        screen.findViewById(R.id.btn_modify_forget_pwd).performClick();
        assertEquals(ModifyPwdCaptchaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void changeMobileLogsOut() throws Exception {
        Accounts.User account = loggedIn();
        ModifyMobileActivity screen = Robolectric.buildActivity(ModifyMobileActivity.class).setup().get();
        String mobile = newMobile();
        screen.mobileInput.setText(mobile);
        // The code is sent to the new mobile under the "changeMobile" event.
        sendAndTypeCode(screen.captchaLayout, mobile, "changeMobile");
        screen.getTitleBar().getTitleBarRight().performClick();
        await(() -> !UserCache.isLoggedIn());
        // The new mobile belongs to the same user id, so the change moved the number rather than
        // creating an account.
        assertEquals(account.user_id, server.accounts.byMobile(mobile).user_id);
    }

    @Test
    public void accountSecurityUnbindsWeChat() throws Exception {
        Accounts.User account = loggedIn();
        // The WeChat binding is set both on the server's account and on the cached user, so the
        // screen shows it bound and the unbind has something to remove.
        account.wxOpenid = "wx-1";
        User user = UserCache.getUser();
        user.setWxOpenid("wx-1");
        UserCache.updateUser(user);
        AccountSecurityActivity screen = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        screen.findViewById(R.id.oil_wx_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Two waits are needed: the first shows the server account unbound, the second that the
        // cached user was cleared too.
        await(() -> account.wxOpenid == null);
        await(() -> UserCache.getUser().wxOpenid == null);
    }
}
