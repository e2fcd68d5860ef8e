/*
 * Runs the track screen of device CG10003 against trips stored on the local cloud server for the
 * current month. Each test clears the stored trips, logs in and grants storage permission, stores
 * the trips it needs with trip or addTrip, and only then opens the screen. The checks are read
 * from what the screen built: polylines on the AMap, schemes on the CalendarView, the trip list's
 * rows and the server's own list of days. The date helpers convert between java.util.Calendar,
 * whose months start at 0, and the calendar view's Calendar, whose months start at 1.
 */
package com.valriro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.valriro.business.common.FileUtils;
import com.valriro.business.dialog.LoadingDialog;
import com.valriro.business.model.Device;
import com.valriro.device.widget.DeviceTrackRectifyDeviationLayout;
import com.valriro.library.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import car.guard.cn.TestSupport;
import car.guard.cn.TestSupport.Result;

import standin.cloud.CloudApiServer;
import standin.cloud.TrackRoutes;

/** D11: the month of days with trips, a day's trips, a trip replayed on the map, deleting a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TrackQueryTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    private static final String DEVICE_NO = "CG10003";
    /**
     * Read once per test, so every trip and every date check uses the same day and month.
     */
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private TrackQueryActivity activity;

    @Before
    public void setUp() throws Exception {
        CloudApiServer server = DeviceTestSupport.startCloud();
        // Trips are held on the server across tests, so each test starts with none.
        TrackRoutes.clear();
        TestSupport.logIn(server, "13900000021");
        // Granted up front because the screen keeps trip copies in files on the phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Stores a trip of n points, one a minute going north-east, starting on the given day at 08:00. */
    private List<TrackRoutes.Point> trip(int day, int n) {
        // A clone, so the shared today is never changed; minutes and seconds stay those of now,
        // and only the day and hour are set.
        java.util.Calendar start = (java.util.Calendar) today.clone();
        start.set(java.util.Calendar.DAY_OF_MONTH, day);
        start.set(java.util.Calendar.HOUR_OF_DAY, 8);
        List<TrackRoutes.Point> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each point is one minute later and 0.001° further north and east: for n = 3 the
            // points run 22.500/113.900, 22.501/113.901, 22.502/113.902.
            points.add(new TrackRoutes.Point(start.getTimeInMillis() + i * 60_000L, 22.5 + i * 0.001, 113.9 + i * 0.001));
        }
        TrackRoutes.addTrip(DEVICE_NO, "起点", "终点", points);
        return points;
    }

    private void open() {
        Device device = new Device();
        device.deviceNo = DEVICE_NO;
        Intent intent = new Intent().putExtra("device", device);
        activity = Robolectric.buildActivity(TrackQueryActivity.class, intent).setup().get();
    }

    private AMap map() {
        // The type argument lets findViewById return a MapView without a cast.
        return activity.<MapView>findViewById(R.id.map_view).getMap();
    }

    private CalendarView calendar() {
        return activity.findViewById(R.id.calendar_view);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private Calendar today(int dayOfMonth) {
        // Adds 1 because java.util.Calendar counts months from 0 while the calendar view counts
        // from 1.
        return day(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, dayOfMonth);
    }

    @Test
    public void theMonthMarksTripDaysTheDayListsItsTripsAndATripReachesTheMap() throws Exception {
        int todayDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        // Day 1, or day 2 when today is the 1st, so the second day is always in this month and
        // never today.
        int otherDay = todayDay == 1 ? 2 : 1;
        List<TrackRoutes.Point> first = trip(todayDay, 5);
        trip(todayDay, 3);
        trip(otherDay, 2);
        open();

        TestSupport.waitFor(() -> !map().getPolylines().isEmpty());
        List<LatLng> drawn = map().getPolylines().get(0).getPoints();
        // The first stored trip of today is the one drawn when the screen opens: all five points,
        // in order.
        assertEquals(first.size(), drawn.size());
        assertEquals(first.get(4).lat, drawn.get(4).latitude, 1e-9);
        assertEquals(first.get(4).lng, drawn.get(4).longitude, 1e-9);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.track_info_layout).getVisibility());

        assertNotNull(calendar().getScheme(today(todayDay)));
        assertNotNull(calendar().getScheme(today(otherDay)));
        // Day 28, or 27 when today is the 28th: neither today nor otherDay (1 or 2), so it has no
        // trips.
        assertNull(calendar().getScheme(today(todayDay == 28 ? 27 : 28)));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Today's two trips plus one more row, the footer that holds the delete button.
        assertEquals(2 + 1, list.getAdapter().getItemCount());

        // Deleting the day: the footer's button, then the confirm dialog.
        list.measure(0, 0);
        // A RecyclerView creates no item views until it is laid out; without this
        // findViewByPosition returns null.
        list.layout(0, 0, 900, 4000);
        View footer = list.getLayoutManager().findViewByPosition(2);
        footer.findViewById(R.id.delete_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.valriro.business.R.id.dialog_positive).performClick();
        // The delete goes to the server first, so the test waits until today's mark is gone.
        TestSupport.waitFor(() -> calendar().getScheme(today(todayDay)) == null);
        assertNotNull(calendar().getScheme(today(otherDay)));
        Result<com.valriro.library.model.BaseModel<com.valriro.business.model.TrackDayList>> days = new Result<>();
        com.valriro.business.net.api.ApiRequests.getTrackDays(DEVICE_NO,
                String.format(java.util.Locale.US, "%tY-%<tm", today), days);
        assertEquals(1, days.await().model.data.list.size());
        // Only the other day is left on the server.
        assertEquals(otherDay, days.model.data.list.get(0).day);
    }

    @Test
    public void aDayWithNoTripsShowsTheEmptyPageAndDrawsNothing() throws Exception {
        open();
        String empty = activity.getString(R.string.track_day_empty);
        // The empty page is built after the day is loaded, so the test waits for its text to be
        // shown.
        TestSupport.waitFor(() -> shownText(activity.findViewById(R.id.track_menu_layout), empty));
        assertTrue(map().getPolylines().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.track_info_layout).getVisibility());
    }

    /** A trip whose copy cached on the phone is unreadable closes its loading dialog instead of crashing. */
    @Test
    public void aTripWithAnUnreadableCachedCopyClosesTheLoadingDialog() throws Exception {
        // Minute 0 at 08:00, seconds kept from now; the second point is 60 s later, so the trip
        // ends at 08:01.
        java.util.Calendar eight = (java.util.Calendar) today.clone();
        eight.set(java.util.Calendar.HOUR_OF_DAY, 8);
        eight.set(java.util.Calendar.MINUTE, 0);
        String sn = TrackRoutes.addTrip(DEVICE_NO, "起点", "终点", Arrays.asList(
                new TrackRoutes.Point(eight.getTimeInMillis(), 22.5, 113.9),
                new TrackRoutes.Point(eight.getTimeInMillis() + 60_000L, 22.501, 113.901)));
        // The cache file's name: the trip's number, end time and drive time (s).
        Files.write(FileUtils.getFile(sn + "08:01" + 60f).toPath(), "junk".getBytes());
        open();
        // Passes once the last dialog is the LoadingDialog and it is no longer showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** True when a TextView visible within view (the closed drawer aside) has that text. */
    private static boolean shownText(View view, String text) {
        // A hidden view hides all it contains, so its subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            // contentEquals compares against any CharSequence, including styled text.
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Searches depth first and stops at the first match.
                if (shownText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Views that are neither text nor groups never match.
        return false;
    }

    @Test
    public void theDateRangeEndsAtThisMonthAndStartsIn2018() throws Exception {
        open();
        View next = activity.findViewById(R.id.next_image);
        View prev = activity.findViewById(R.id.prev_image);
        TextView header = activity.findViewById(R.id.date_text);
        // The header is filled in after opening, so the test waits for any text in it.
        TestSupport.waitFor(() -> header.length() > 0);
        // The current month is the last one, so next starts disabled.
        assertFalse(next.isEnabled());
        assertEquals(day(2018, 1, 1), calendar().getMinRangeCalendar());

        int month = today.get(java.util.Calendar.MONTH) + 1;
        prev.performClick();
        // Going back one month enables next again.
        TestSupport.waitFor(() -> next.isEnabled());
        // January wraps back to December; in March, for example, the header must end in "2月".
        int expected = month == 1 ? 12 : month - 1;
        assertTrue(header.getText().toString().endsWith(expected + "月"));
    }

    @Test
    public void theDeviationSwitchRedrawsTheRectifiedTripAndBringsBackTheRawOne() throws Exception {
        trip(today.get(java.util.Calendar.DAY_OF_MONTH), 4);
        open();
        DeviceTrackRectifyDeviationLayout rectify = activity.findViewById(R.id.dtrd_layout);
        View toggle = rectify.findViewById(R.id.iv_rectify_switch);
        TestSupport.waitFor(() -> !map().getPolylines().isEmpty());
        // Kept to compare objects: the later waits pass only when a new polyline has been drawn.
        Polyline raw = map().getPolylines().get(0);

        toggle.performClick();
        // The switch flips its state at once, before the new line appears.
        assertTrue(rectify.getTrackRectifyState());
        TestSupport.waitFor(() -> !map().getPolylines().isEmpty() && map().getPolylines().get(0) != raw);
        Polyline rectified = map().getPolylines().get(0);
        // The rectified line keeps all four points of the trip.
        assertEquals(4, rectified.getPoints().size());

        toggle.performClick();
        assertFalse(rectify.getTrackRectifyState());
        TestSupport.waitFor(() -> !map().getPolylines().isEmpty() && map().getPolylines().get(0) != rectified);
        // Switching back draws a new line with the raw points again.
        assertEquals(raw.getPoints(), map().getPolylines().get(0).getPoints());
    }
}
