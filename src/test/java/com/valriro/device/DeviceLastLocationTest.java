/*
 * Checks the last-location map screen against track data held by the cloud server. setUp logs a
 * user in, gives them CG10002 and stores one trip for it whose later point, 22.53/114.05, ends at
 * the trip's destination address; it also grants fine location. Each test opens the screen by deep
 * link or through start(), waits for the car marker on the AMap map, and assertShowsStoredPoint
 * checks the marker, the camera target, the address text, the info window and the dlil_layout. The
 * route test then feeds a user fix and checks the drawn polyline.
 */
package com.valriro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.valriro.library.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import car.guard.cn.TestSupport;

import standin.cloud.CloudApiServer;
import standin.cloud.DeviceRoutes;
import standin.cloud.TrackRoutes;

/** D10: the car's last location, by device number (route) and for the user's device (shortcut). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceLastLocationTest {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /**
     * Base timestamp in milliseconds for the stored trip points.
     */
    private static final long NOON = 1_700_000_000_000L;

    @Before
    public void setUp() throws Exception {
        CloudApiServer server = DeviceTestSupport.startCloud();
        // Trips are cleared first so an earlier test's trip cannot become the last location here.
        TrackRoutes.clear();
        int userId = TestSupport.logIn(server, "13900000011").user_id;
        DeviceRoutes.DEVICES.get("CG10002").ownerId = userId;
        // Points at NOON and NOON + 60 000 ms, so the second one, 22.53/114.05, is the last point
        // and "福田区会展中心" is the expected address.
        TrackRoutes.addTrip("CG10002", "南山区科技园", "福田区会展中心", Arrays.asList(
                new TrackRoutes.Point(NOON, 22.54, 113.94), new TrackRoutes.Point(NOON + 60_000, 22.53, 114.05)));
        // Fine location is granted up front so the screen can request the user's position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the screen as the router does, and waits for the car marker. */
    private DeviceLastLocationActivity open(String uri) throws Exception {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    private DeviceLastLocationActivity open(Intent intent) throws Exception {
        DeviceLastLocationActivity activity = Robolectric.buildActivity(DeviceLastLocationActivity.class, intent)
                .setup().get();
        AMap map = activity.<MapView>findViewById(R.id.map).getMap();
        // The car marker is added only once the location answer arrives, so its appearance marks
        // the screen as loaded.
        TestSupport.waitFor(() -> !map.getMapScreenMarkers().isEmpty());
        return activity;
    }

    private static void assertShowsStoredPoint(DeviceLastLocationActivity activity) {
        AMap map = activity.<MapView>findViewById(R.id.map).getMap();
        // The first marker on screen is taken as the car.
        Marker car = map.getMapScreenMarkers().get(0);
        // The screen parses the coordinates as float.
        assertEquals(22.53, car.getPosition().latitude, 1e-5);
        assertEquals(114.05, car.getPosition().longitude, 1e-5);
        // The target is compared with the marker's own parsed position, not 22.53/114.05, so float
        // rounding cannot make it differ.
        assertEquals(new LatLng(car.getPosition().latitude, car.getPosition().longitude),
                map.getCameraPosition().target);
        assertEquals("福田区会展中心", activity.<TextView>findViewById(R.id.tv_address).getText().toString());
        View infoWindow = map.getInfoWindow();
        assertNotNull(infoWindow);
        assertEquals("福田区会展中心", infoWindow.<TextView>findViewById(R.id.tv_location).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dlil_layout).getVisibility());
    }

    @Test
    public void theRouteShowsTheDevicesLastPointAndAddress() throws Exception {
        assertShowsStoredPoint(open("sjzx://car.guard.cn/device/lastLocationActivity?deviceNo=CG10002"));
    }

    /** Opened by start() for one car, the screen shows that car, not the user's car that moved last. */
    @Test
    public void startShowsTheGivenDevice() throws Exception {
        // CG10001 gets the same owner and a later trip at NOON + 120 000 ms, so it is the user's
        // most recently moved car; the screen must still show CG10002.
        DeviceRoutes.DEVICES.get("CG10001").ownerId = DeviceRoutes.DEVICES.get("CG10002").ownerId;
        TrackRoutes.addTrip("CG10001", "宝安区", "宝安机场", Arrays.asList(new TrackRoutes.Point(NOON + 120_000, 22.63, 113.81)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceLastLocationActivity.start(host, "CG10002");
        // start() only sends the intent, so the test reopens it as a real activity.
        assertShowsStoredPoint(open(shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void withoutADeviceNumberTheUsersBoundDeviceIsShown() throws Exception {
        // The query holds the literal text "null", and the screen then falls back to the user's
        // bound device, which here is CG10002 only.
        assertShowsStoredPoint(open("sjzx://car.guard.cn/device/lastLocationActivity?deviceNo=null"));
    }

    /** 显示路线 draws the route from the user's fix to the car. */
    @Test
    public void displayRouteDrawsTheRouteToTheCar() throws Exception {
        DeviceLastLocationActivity activity = open("sjzx://car.guard.cn/device/lastLocationActivity?deviceNo=CG10002");
        // The test gives the fix that the AMap location client would hand its listener.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(22.50);
        fix.setLongitude(113.90);
        // Fed directly to the activity's listener, as the location client would do.
        activity.onLocationChanged(fix);
        TextView routeButton = activity.findViewById(R.id.tv_display_route);
        routeButton.performClick();
        AMap map = activity.<MapView>findViewById(R.id.map).getMap();
        TestSupport.waitFor(() -> !map.getPolylines().isEmpty());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        // The polyline starts at the user's fix and ends at the car's latitude.
        assertEquals(new LatLng(22.50, 113.90), line.get(0));
        assertEquals(22.53, line.get(line.size() - 1).latitude, 1e-5);
        // The button text switches once the route is shown.
        assertEquals("隐藏路线", routeButton.getText().toString());
    }
}
