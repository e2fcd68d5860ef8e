/*
 * Checks that ActivityStack, kept current by BaseApplication, follows the activities Robolectric
 * creates and destroys. Two empty activity classes are enough: the stack and its finish calls
 * match only on class. Creating an activity adds it to the stack, destroying it removes it, and
 * finishAllExcept finishes every activity of another class.
 */
package com.valriro.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import car.guard.cn.TestSupport;

import android.app.Activity;

import com.valriro.library.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** BaseApplication keeps ActivityStack current; its finish calls pick activities by class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ActivityStackTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /** A home screen. */
    public static class HomeActivity extends Activity {
    }

    /** A screen opened from home. */
    public static class DetailActivity extends Activity {
    }

    @Test
    public void finishAllExceptKeepsOnlyThatClass() {
        // setup() runs create through resume, which is when the application adds the activity to
        // the stack.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        ActivityStack stack = ActivityStack.getInstance();
        // The stack is looked up by the class's full name.
        assertTrue(stack.hasActivity(HomeActivity.class.getName()));

        // Only the detail screen is finished; the home screen is left running.
        stack.finishAllExcept(HomeActivity.class);
        assertTrue(detail.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void destroyedActivityLeavesTheStack() {
        // The activity is created and then destroyed, so the stack must drop it again.
        Robolectric.buildActivity(DetailActivity.class).setup().destroy();
        assertFalse(ActivityStack.getInstance().hasActivity(DetailActivity.class.getName()));
    }
}
