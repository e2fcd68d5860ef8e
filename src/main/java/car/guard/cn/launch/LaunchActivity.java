/*
 * Runs once per launch. It first stores the shortcut action carried by the start intent (null when
 * there is none). It then routes at once if the notice was accepted before, or shows the notice
 * and waits. Agreeing saves the flag, runs AppContext.startUp and routes, while disagreeing only
 * closes the screen. Routing picks the main page or login from UserCache.
 */
package car.guard.cn.launch;

import android.os.Bundle;
import android.view.View;

import car.guard.cn.AppContext;
import car.guard.cn.R;
import car.guard.cn.ShortcutHelper;

import com.valriro.business.cache.SettingsPrefs;
import com.valriro.business.cache.UserCache;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.base.BaseActivity;

/**
 * The launcher screen and the target of the launcher shortcuts. Until the user accepts the start notice, it shows the
 * notice; once accepted (now or on an earlier start) it hands a shortcut's action on and opens the main page, or the
 * login screen while nobody is logged in (a login's success opens the main page).
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // The shortcut's action waits in ShortcutHelper until MainActivity handles it.
        ShortcutHelper.setPendingAction(getIntent().getStringExtra(ShortcutHelper.EXTRA_SHORTCUT_ACTION));
        if (SettingsPrefs.isNoticeShown(this)) {
            openMain();
            return;
        }
        findViewById(R.id.notice_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.notice_agree).setOnClickListener(v -> {
            // The flag is saved before startUp runs, so every later start skips the notice and
            // goes straight to openMain.
            SettingsPrefs.setNoticeShown(this, true);
            // The start-up work that AppContext held back until now.
            ((AppContext) getApplication()).startUp();
            openMain();
        });
        // Without the user's consent the app does not start.
        findViewById(R.id.notice_disagree).setOnClickListener(v -> finish());
    }

    private void openMain() {
        if (UserCache.isLoggedIn()) {
            RouterHolder.getInstance().openMainPage();
        } else {
            RouterHolder.getInstance().openLogin();
        }
        // Finishing after routing takes the launch screen off the back stack, so pressing back on
        // the main or login screen does not return here.
        finish();
    }
}
