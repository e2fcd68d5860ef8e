/*
 * Holds the steps every device test shares, all against the local cloud server. startCloud resets
 * the server's devices, the app's cached user and the router, in that order, before any test logs
 * in. bindOnCloud must run after a login, since it binds through the app's API wrapper as the
 * current user. pickProvince works on whatever province popup the given activity has shown.
 */
package com.valriro.device;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.valriro.business.cache.UserCache;
import com.valriro.business.model.Province;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.library.model.BaseModel;

import org.robolectric.shadows.ShadowApplication;

import car.guard.cn.TestSupport.Result;
import car.guard.cn.TestSupport;

import standin.cloud.CloudApiServer;
import standin.cloud.DeviceRoutes;

/** Shared steps of the device tests: a fresh stand-in with its seeded devices, binding one, picking a province. */
final class DeviceTestSupport {

    /**
     * Only static helpers; no instances.
     */
    private DeviceTestSupport() {
    }

    /** Starts the cloud stand-in with its seeded, unbound devices and points the app at it. */
    static CloudApiServer startCloud() throws Exception {
        CloudApiServer server = TestSupport.startCloud();
        // Seeding after the server starts gives each test the same unbound devices, whatever an
        // earlier test changed.
        DeviceRoutes.seed();
        // Clears the user a previous test may have left cached, so the next logIn starts clean.
        UserCache.clearUser();
        TestSupport.resetRouter();
        return server;
    }

    /** Binds a seeded device (password 123456, plate 粤B12345) to the logged-in user through the app's wrapper. */
    static void bindOnCloud(String deviceNo) throws InterruptedException {
        Result<BaseModel> result = new Result<>();
        // The device is bound with number "B12345", password "123456" and "26"; bindOnCloud's
        // tests later expect the plate 粤B12345 and password changes from 123456.
        ApiRequests.updateProfile(deviceNo, "B12345", "123456", "26", result);
        // A null failureMessage is the wrapper's success; any failure stops the test here, before
        // a screen is opened.
        assertNull(result.await().failureMessage);
    }

    /** Picks a province in the ProvincePopup that the activity shows (loaded from common/getProvinceList). */
    static void pickProvince(Activity activity, String abbreviation) throws InterruptedException {
        ShadowApplication app = shadowOf(activity.getApplication());
        // The popup is shown after its province list loads, so the test waits until it exists and
        // is showing.
        TestSupport.waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        GridView grid = app.getLatestPopupWindow().getContentView().findViewById(com.valriro.business.R.id.grid_view);
        for (int i = 0; i < grid.getCount(); i++) {
            if (abbreviation.equals(((Province) grid.getItemAtPosition(i)).getAbbreviation())) {
                // Clicks by position, passing the position as the row id too; the first match
                // wins.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // Fails loudly when the loaded list has no such abbreviation, instead of going on with no
        // province.
        throw new AssertionError("no province " + abbreviation);
    }
}
