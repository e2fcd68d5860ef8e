/*
 * open tries, in order: an http or https url goes to WebViewActivity, the track query class name
 * goes to its permission-asking starter, and anything else becomes an intent from buildIntent,
 * started only if an activity resolves for it. buildIntent treats a url containing "://" as a
 * route URI and anything else as a class name, and attaches the parsed params and the device.
 * parseParams splits the query string and fills in the placeholders. needsActivation is
 * independent and is not called by open.
 */
package com.valriro.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valriro.business.WebViewActivity;
import com.valriro.business.model.Device;

/**
 * Opens the screen that a server menu item names. Device.Menu.android_url is an app route
 * (sjzx://car.guard.cn/...), a web page (http/https) or an activity class name; android_params is a
 * query string (k=v&k2=v2) whose values may be the device fields {deviceId}, {deviceNo},
 * {deviceTypeId} and {carNum}. A route gets the params as query parameters, an activity as string
 * extras, and both get the device as the Serializable "device" extra.
 */
public class DeviceMenuRouter {

    /** The extra that carries the device, as the device screens read it. */
    public static final String EXTRA_DEVICE = "device";

    /** True when the item may only be used on an activated device and this device is not one. */
    public static boolean needsActivation(Device device, Device.Menu menu) {
        // Both flags are compared with 1: only_click_activate 1 with is_activate 0 gives true, and
        // any other only_click_activate gives false.
        return menu.getOnly_click_activate() == 1 && device.getIs_activate() != 1;
    }

    /** Opens the menu item's screen; false when the item names none that the app has. */
    public static boolean open(Activity activity, Device device, Device.Menu menu) {
        String url = menu.getAndroid_url();
        // The prefix test is case-sensitive; a web page is opened with neither params nor device.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            WebViewActivity.startWebView(activity, url);
            return true;
        }
        // Compared with the fully qualified class name before buildIntent, so this screen is never
        // started through a plain intent.
        if (TrackQueryActivity.class.getName().equals(url)) {
            // The tracks screen needs storage: it is asked for first, as TrackQueryActivity.start does.
            TrackQueryActivity.startWithPermission(activity, device);
            return true;
        }
        Intent intent = buildIntent(activity, device, menu);
        // resolveActivity returns null when nothing matches, such as a route no activity handles
        // or a class not in the package, so false is returned instead of startActivity throwing
        // ActivityNotFoundException.
        if (intent == null || activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /** The intent for a route or activity-name item, or null when the item names no screen. */
    private static Intent buildIntent(Context context, Device device, Device.Menu menu) {
        String url = menu.getAndroid_url();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String[][] params = parseParams(menu.getAndroid_params(), device);
        Intent intent;
        // Any url with "://" counts as a route here, since http and https were handled earlier.
        if (url.contains("://")) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String[] param : params) {
                builder.appendQueryParameter(param[0], param[1]);
            }
            // setPackage limits resolution to this app's own activities.
            intent = new Intent(Intent.ACTION_VIEW, builder.build()).setPackage(context.getPackageName());
        } else {
            // setClassName uses the context's package, so the name must be a class in this app.
            intent = new Intent().setClassName(context, url);
            for (String[] param : params) {
                intent.putExtra(param[0], param[1]);
            }
        }
        // The device is added after the params, so a param named "device" is overwritten by it.
        return intent.putExtra(EXTRA_DEVICE, device);
    }

    /** Splits "k=v&k2=v2" into pairs, with the device's field placeholders filled in. */
    private static String[][] parseParams(String params, Device device) {
        if (TextUtils.isEmpty(params)) {
            return new String[0][];
        }
        // Splits on '&' and then at the first '=': "id={deviceId}&tab" with deviceId 12 gives
        // ["id","12"] and ["tab",""], and "a=b=c" gives key "a" and value "b=c".
        String[] items = params.split("&");
        String[][] pairs = new String[items.length][];
        for (int i = 0; i < items.length; i++) {
            int eq = items[i].indexOf('=');
            String key = eq < 0 ? items[i] : items[i].substring(0, eq);
            String value = eq < 0 ? "" : items[i].substring(eq + 1);
            // Placeholders are filled in only in values, never keys; for a route,
            // appendQueryParameter then encodes each value.
            pairs[i] = new String[]{key, value.replace("{deviceId}", String.valueOf(device.getDeviceId()))
                    .replace("{deviceNo}", String.valueOf(device.getDeviceNo()))
                    .replace("{deviceTypeId}", String.valueOf(device.getDeviceTypeId()))
                    .replace("{carNum}", String.valueOf(device.getCarNum()))};
        }
        return pairs;
    }
}
