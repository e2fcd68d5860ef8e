/*
 * Tests BaseListActivity through the ListScreen subclass under Robolectric. handleLoadedItems must
 * fill the adapter in refresh mode, a pull-down gesture on refreshLayout must ask requestPage for
 * page 1, and an empty load-more result must roll pageIndex back while keeping the rows already
 * shown. ListScreen turns off auto refresh and records every page index it is asked for, so the
 * test can inspect the requests. The After hook settles shared TestSupport state after each test.
 */
package com.valriro.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valriro.library.base.BaseRecyclerAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseScreensTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /** List screen that records the pages it is asked for. */
    public static class ListScreen extends BaseListActivity<String> {
        /**
         * Every page index passed to requestPage, in call order; the test reads only the last
         * entry, so earlier requests do not affect it.
         */
        final List<Integer> requested = new ArrayList<>();

        @Override
        public boolean isAutoRefresh() {
            return false;
        }

        @Override
        public void requestPage(int pageIndex) {
            requested.add(pageIndex);
        }

        @Override
        public BaseRecyclerAdapter<String> createAdapter() {
            // The adapter only supplies a layout id; the platform's one-text row is enough for
            // rows to be bound, laid out and counted.
            return new BaseRecyclerAdapter<String>(this) {
                @Override
                public int getLayoutId() {
                    return android.R.layout.simple_list_item_1;
                }
            };
        }
    }

    /** Drags a finger down over the view and lets go, as a user pulls to refresh. */
    private static void pullDown(View view) {
        // All events share one downTime. Each MOVE is 10 ms later and 20 px lower, so y goes 120,
        // 140, … 900: forty moves, an 800 px drag from the DOWN at 100.
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int y = 120; y <= 900; y += 20) {
            time += 10;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP event lands where the last move ended, 10 ms after it, which ends the drag at
        // full pull.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, 900, 0));
        // Advancing the main looper two seconds lets the refresh layout's release handling and its
        // refresh callback run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A refresh fills the list; an empty next page stops paging and steps the page back. */
    @Test
    public void listFillsOnRefreshAndStopsOnEmptyPage() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        // Setup must have put a view with id fl_layout inside contentLayout; the rest of the test
        // relies on that structure.
        assertTrue(screen.contentLayout.findViewById(com.valriro.business.R.id.fl_layout) != null);

        // loadMode decides how handleLoadedItems treats the items. In refresh mode the two strings
        // fill the adapter, giving a count of 2.
        screen.loadMode = BaseListActivity.MODE_REFRESH;
        screen.handleLoadedItems(Arrays.asList("a", "b"), true);
        assertEquals(2, screen.adapter.getItemCount());
        // The rows are laid out on screen, inside the refresh layout's page layout.
        shadowOf(Looper.getMainLooper()).idle();
        // RecyclerView children exist only after layout, so the main looper is idled first; at
        // least two children means both rows were bound.
        assertTrue(screen.recyclerView.getChildCount() >= 2);

        // Pulling the list down refreshes it from the first page.
        pullDown(screen.refreshLayout);
        // The last recorded index must be 1, meaning the pull restarted paging from the first
        // page.
        assertEquals(Integer.valueOf(1), screen.requested.get(screen.requested.size() - 1));

        screen.loadMode = BaseListActivity.MODE_LOAD_MORE;
        // Simulates a load-more of page 2 that returns nothing. pageIndex steps back from 2 to 1,
        // and listData still holds the two earlier items.
        screen.pageIndex = 2;
        screen.handleLoadedItems(new ArrayList<String>(), true);
        assertEquals(1, screen.pageIndex);
        assertEquals(2, screen.listData.getItemCount());
    }
}
