/*
 * Tests PageLayout as a wrapper that takes a bound view's place in its parent and switches between
 * that content and empty and error states. The Builder binds a View inside a FrameLayout, sets the
 * empty text and an error retry listener. The test then calls showEmpty, showError and
 * showContent, using visibleChild to require exactly one visible child at each step.
 */
package com.valriro.business.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import car.guard.cn.TestSupport;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valriro.business.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageLayoutTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /** The page layout takes the bound view's place and shows one state at a time. */
    @Test
    public void switchesBetweenContentAndStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View content = new View(activity);
        parent.addView(content);
        // An array so the lambda can count retry clicks.
        final int[] retries = {0};

        PageLayout page = new PageLayout.Builder(activity).bind(content)
                .setEmptyText(R.string.page_empty)
                .setErrorRefreshListener(v -> retries[0]++)
                .build();

        // build() puts the page layout at the content's former index 0 in the parent, and the
        // content stays visible until a state is shown.
        assertSame(page, parent.getChildAt(0));
        assertEquals(View.VISIBLE, content.getVisibility());

        // After showEmpty the content is GONE, and the visible child shows page_empty in
        // page_state_text.
        page.showEmpty();
        assertEquals(View.GONE, content.getVisibility());
        View empty = visibleChild(page);
        assertEquals(activity.getString(R.string.page_empty),
                ((TextView) empty.findViewById(R.id.page_state_text)).getText().toString());

        page.showError();
        View error = visibleChild(page);
        // Clicking the state button on the error view calls the retry listener exactly once.
        error.findViewById(R.id.page_state_button).performClick();
        assertEquals(1, retries[0]);

        page.showContent();
        assertSame(content, visibleChild(page));
    }

    /** The one visible child of the page layout. */
    private static View visibleChild(PageLayout page) {
        View visible = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Fails if a second visible child is found, so the method returns the single
                // visible child, or null when none is visible.
                assertEquals(null, visible);
                visible = page.getChildAt(i);
            }
        }
        return visible;
    }
}
