package com.valriro.device;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.valriro.business.cache.UserCache;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Province;
import com.valriro.business.model.User;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.library.model.BaseModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.cloud.Accounts;
import standin.cloud.CloudApiServer;
import standin.cloud.DeviceRoutes;

/** Shared steps of the device tests: a fresh stand-in, a logged-in user, waiting on the main looper. */
final class DeviceTestSupport {

    private DeviceTestSupport() {
    }

    /** Starts the cloud stand-in with its seeded, unbound devices and points the app at it. */
    static CloudApiServer startCloud() throws Exception {
        CloudApiServer server = CloudApiServer.startAndPointApp();
        DeviceRoutes.seed();
        UserCache.init(RuntimeEnvironment.getApplication());
        UserCache.clearUser();
        // RouterHolder keeps the application of the first test that used it: routes must start from this one's.
        Field router = RouterHolder.class.getDeclaredField("instance");
        router.setAccessible(true);
        router.set(null, null);
        return server;
    }

    /** Registers (once) and logs in the user of that mobile, and saves it as the app's user. */
    static User login(CloudApiServer server, String mobile) {
        Accounts.User account = server.accounts.byMobile(mobile);
        if (account == null) {
            account = server.accounts.register(86, mobile, "secret1");
        }
        server.accounts.login(account);
        User user = new User();
        user.token = account.token;
        user.user_id = account.user_id;
        user.mobile = account.mobile;
        UserCache.saveUser(user);
        return user;
    }

    /** Binds a seeded device (password 123456, plate 粤B12345) to the logged-in user through the app's wrapper. */
    static void bindOnCloud(String deviceNo) throws InterruptedException {
        Result<BaseModel> result = new Result<>();
        ApiRequests.updateProfile(deviceNo, "B12345", "123456", "26", result);
        assertNull(result.await().failure);
    }

    /** Picks a province in the ProvincePopup that the activity shows (loaded from common/getProvinceList). */
    static void pickProvince(Activity activity, String abbreviation) throws InterruptedException {
        ShadowApplication app = shadowOf(activity.getApplication());
        waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        GridView grid = app.getLatestPopupWindow().getContentView().findViewById(com.valriro.business.R.id.grid_view);
        for (int i = 0; i < grid.getCount(); i++) {
            if (abbreviation.equals(((Province) grid.getItemAtPosition(i)).getAbbreviation())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no province " + abbreviation);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("condition reached in time", condition.getAsBoolean());
    }

    /** Records what a request's callback was told. */
    static class Result<T extends BaseModel> extends ModelCallback<T> {
        T model;
        String failure;

        @Override
        public void onSuccess(T model) {
            this.model = model;
        }

        @Override
        public void onFailure(int code, String errorMessage) {
            failure = errorMessage;
        }

        /** Waits until the request has answered either way. */
        Result<T> await() throws InterruptedException {
            waitFor(() -> model != null || failure != null);
            return this;
        }
    }
}
