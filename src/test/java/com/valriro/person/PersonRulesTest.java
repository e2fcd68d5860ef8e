/*
 * Checks the input rules behind the account screens by building each widget directly on the
 * application context and reading its verdict. The phone and password tests go through two
 * helpers. Each helper sets the text, runs the widget's check and, on failure, returns the latest
 * toast text, so every assertion compares either "ok" or a string resource. The SMS test drives
 * the captcha button's countdown by advancing the main looper's clock one second per step. It then
 * destroys the widget mid-countdown to show that the button does not come back.
 */
package com.valriro.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.app.Application;
import android.os.Looper;

import com.valriro.business.widget.CaptchaLayout;
import com.valriro.business.widget.MobileEditText;
import com.valriro.business.widget.PasswordEditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The input rules the account screens rest on: phone, password, SMS code and its countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonRulesTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Whether the field passes, and the toast a failure shows. */
    private String mobileVerdict(String text) {
        MobileEditText field = new MobileEditText(app);
        field.setText(text);
        // A failed check leaves its reason in a toast, so the toast text serves as the verdict; a
        // pass returns the literal "ok" instead.
        return field.checkMobile() ? "ok" : ShadowToast.getTextOfLatestToast();
    }

    private String passwordVerdict(String text, boolean login) {
        PasswordEditText field = new PasswordEditText(app);
        field.setText(text);
        // The login flag picks the looser login check over the new-password rule; both report a
        // failure through the same toast.
        return (login ? field.checkLoginPassword() : field.checkPassword()) ? "ok" : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs the main looper's clock a second at a time until the button shows the text. Rx times
     * each tick against the wall clock, which stands still here, so tick n comes n seconds after
     * tick n - 1 on the looper's clock; the count of ticks is what the test reads.
     */
    private static void tickUntil(CaptchaLayout captcha, String text) {
        // Stops as soon as the label matches or after 3000 one-second steps, so a label that never
        // appears ends the loop instead of hanging; going from 60 down to 1 takes 59 steps.
        for (int i = 0; i < 3000 && !text.equals(captcha.mButton.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void phoneNeedsElevenDigitsStartingWithOne() {
        // Leading and trailing spaces are ignored, so eleven digits starting with 1 pass.
        assertEquals("ok", mobileVerdict(" 13800001111 "));
        // Blank input gets the empty-field hint rather than the format error.
        assertEquals(app.getString(com.valriro.business.R.string.input_mobile_hint), mobileVerdict("   "));
        String format = app.getString(com.valriro.business.R.string.error_mobile_format);
        // A wrong first digit, ten digits, and a letter in place of the last digit all fail the
        // same format check.
        assertEquals(format, mobileVerdict("23800001111"));
        assertEquals(format, mobileVerdict("1380000111"));
        assertEquals(format, mobileVerdict("1380000111a"));
    }

    @Test
    public void newPasswordIsSixToSixteenLettersAndDigitsLoginOnlyNonEmpty() {
        String format = app.getString(com.valriro.business.R.string.error_password_format);
        assertEquals("ok", passwordVerdict("abc123", false));
        // Sixteen characters is the upper bound; seventeen fails, as do five characters and an
        // embedded space.
        assertEquals("ok", passwordVerdict("abcdefgh12345678", false));
        assertEquals(format, passwordVerdict("abc12", false));
        assertEquals(format, passwordVerdict("abcdefgh123456789", false));
        assertEquals(format, passwordVerdict("abc 123", false));
        assertEquals(app.getString(com.valriro.business.R.string.input_password_hint), passwordVerdict("", false));
        // The login check only requires something typed, so even one character passes, while empty
        // input still gets the hint.
        assertEquals("ok", passwordVerdict("x", true));
        assertEquals(app.getString(com.valriro.business.R.string.input_password_hint), passwordVerdict("", true));
    }

    @Test
    public void smsCodeIsFourCharactersAndTheButtonCountsDownSixtySeconds() {
        CaptchaLayout captcha = new CaptchaLayout(app);
        // An empty code fails, and three characters fail with the full-code hint toast.
        assertFalse(captcha.checkCaptcha());
        captcha.mEditText.setText("123");
        assertFalse(captcha.checkCaptcha());
        assertEquals(app.getString(com.valriro.business.R.string.input_full_code_hint), ShadowToast.getTextOfLatestToast());
        // Spaces around the code are trimmed, leaving four characters, which pass.
        captcha.mEditText.setText(" 1234 ");
        assertTrue(captcha.checkCaptcha());

        // Sending disables the button at once and counts 60, 59, ... 1; at 0 it is ready again.
        captcha.sendCaptcha("register", "13800001111");
        // Runs the work already posted to the main looper without moving its clock, so the first
        // label, 60, is in place before any tick.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captcha.mButton.isEnabled());
        // The label is refresh_captcha formatted with a long count, so the expected strings are
        // built the same way with 60L and 1L.
        assertEquals(app.getString(com.valriro.business.R.string.refresh_captcha, 60L), captcha.mButton.getText().toString());
        tickUntil(captcha, app.getString(com.valriro.business.R.string.refresh_captcha, 1L));
        assertFalse(captcha.mButton.isEnabled());
        tickUntil(captcha, app.getString(com.valriro.business.R.string.get_captcha));
        assertTrue(captcha.mButton.isEnabled());
        assertEquals(app.getString(com.valriro.business.R.string.get_captcha), captcha.mButton.getText().toString());
        // A screen that goes away stops a running countdown.
        captcha.sendCaptcha("register", "13800001111");
        // Destroying right after sending ends the countdown, so the button stays disabled;
        // tickUntil then runs all 3000 steps because the ready label never shows.
        captcha.onDestroy();
        tickUntil(captcha, app.getString(com.valriro.business.R.string.get_captcha));
        assertFalse(captcha.mButton.isEnabled());
    }
}
