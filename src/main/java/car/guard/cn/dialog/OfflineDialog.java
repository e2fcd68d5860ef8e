/*
 * A modal dialog built with a title, the given message and a single positive button. It cannot be
 * cancelled, so back presses and taps outside leave it open and that button, which starts the
 * login flow, is the only way out.
 */
package car.guard.cn.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import car.guard.cn.R;

import com.valriro.business.router.RouterHolder;
import com.valriro.library.ActivityStack;

/**
 * Tells the user that the account was signed out (signed in elsewhere, or the token expired); its only action leads
 * to logging in again.
 */
public class OfflineDialog extends AlertDialog {

    public OfflineDialog(Context context, String message) {
        super(context);
        setTitle(R.string.offline_title);
        setMessage(message);
        setCancelable(false);
        // As logout does: the login screen opens, then every screen closes, so that logging in opens a new
        // MainActivity, which resumes push and signs live view in with the new token.
        setButton(BUTTON_POSITIVE, context.getString(R.string.offline_login), (dialog, which) -> {
            RouterHolder.getInstance().openLogin();
            ActivityStack.getInstance().finishAllActivities();
        });
    }
}
