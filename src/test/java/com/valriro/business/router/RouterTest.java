package com.valriro.business.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.valriro.library.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RouterTest {

    /** A caller's method name reaches the activity that declares the route it means. */
    @Test
    public void opensTheActivityOfTheRoute() {
        ComponentName main = new ComponentName(RuntimeEnvironment.getApplication(), Activity.class);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("sjzx");
        filter.addDataAuthority("car.guard.cn", null);
        filter.addDataPath("/main/page", 0);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        RouterHolder.getInstance().openTab(3);
        Intent started = app.getNextStartedActivity();
        assertEquals("sjzx://car.guard.cn/main/page?position=3", started.getDataString());

        // A route that no activity declares starts nothing.
        RouterHolder.getRouter().openPlazaLike();
        assertNull(app.getNextStartedActivity());
    }
}
