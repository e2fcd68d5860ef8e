/*
 * Checks that RouterHolder's router methods start activities through the application. openTab
 * produces an Intent whose data string carries the tab position. Once its target activity is
 * removed from Robolectric's package manager, openPlazaLike starts nothing. resetRouter runs
 * before each test so router state from an earlier test does not carry over.
 */
package com.valriro.business.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.valriro.library.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import car.guard.cn.TestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RouterTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    @Before
    public void resetRouter() {
        TestSupport.resetRouter();
    }

    /** A caller's method name reaches the activity that declares the route it means. */
    @Test
    public void opensTheActivityOfTheRoute() {
        // The shadow application records started activities; getNextStartedActivity removes and
        // returns the oldest one, or null if none remain.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // Tab 3 appears as position=3 in the query of the started intent's data.
        RouterHolder.getInstance().openTab(3);
        Intent started = app.getNextStartedActivity();
        assertEquals("sjzx://car.guard.cn/main/page?position=3", started.getDataString());

        // A route that no activity declares starts nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), "com.valriro.plaza.ui.MyPraiseListActivity"));
        RouterHolder.getRouter().openPlazaLike();
        // The earlier read already removed the first intent, so null here means openPlazaLike
        // started nothing.
        assertNull(app.getNextStartedActivity());
    }
}
