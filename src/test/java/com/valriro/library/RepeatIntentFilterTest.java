/*
 * Checks that RepeatIntentFilter drops an intent equal to one it accepted shortly before, while
 * other routes still pass. An intent for another route passes right away. The same route passes
 * again once 600 ms have passed.
 */
package com.valriro.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import car.guard.cn.TestSupport;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A route opened twice in quick succession starts once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RepeatIntentFilterTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    @Test
    public void sameIntentWithinIntervalIsDropped() {
        RepeatIntentFilter filter = new RepeatIntentFilter();
        Intent detail = new Intent(Intent.ACTION_VIEW, Uri.parse("sjzx://car.guard.cn/detail"));
        // The first open of a route always passes.
        assertTrue(filter.check(detail));
        // A copy of the same intent right after is refused.
        assertFalse(filter.check(new Intent(detail)));
        // Another route is not blocked by the detail route.
        assertTrue(filter.check(new Intent(Intent.ACTION_VIEW, Uri.parse("sjzx://car.guard.cn/home"))));

        SystemClock.sleep(600);
        // The home route passes again 600 ms after its first check, so the repeat window is 600 ms
        // or less.
        assertTrue(filter.check(new Intent(Intent.ACTION_VIEW, Uri.parse("sjzx://car.guard.cn/home"))));
    }
}
