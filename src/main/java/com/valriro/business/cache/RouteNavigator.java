/*
 * Builds router URIs from the scheme and host string resources plus a path resource, and hands
 * them to RouterUtils.open. The flow openers append a deviceId query parameter carrying the int
 * they receive, and they log the URL before opening it.
 */
package com.valriro.business.cache;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.StringRes;

import com.valriro.business.R;
import com.valriro.business.utils.RouterUtils;
import com.valriro.library.utils.LogUtils;

public class RouteNavigator {

    /**
     * No separator is inserted between host and path, so the path resource must supply its own
     * leading slash.
     */
    private static String buildUrl(Resources res, String path) {
        return res.getString(R.string.scheme)
                + "://" + res.getString(R.string.host)
                + path;
    }

    /**
     * The query is appended verbatim after "?", with no encoding.
     */
    private static String buildUrlWithQuery(Resources res, String path, String query) {
        return res.getString(R.string.scheme)
                + "://" + res.getString(R.string.host)
                + path
                + "?" + query;
    }

    public static void openFlowSelect(Context context, int type) {
        Resources res = context.getResources();
        String url = buildUrlWithQuery(res, res.getString(R.string.path_flow_select),
                "deviceId=" + type);
        LogUtils.log(url);
        RouterUtils.open(context, Uri.parse(url));
    }

    public static void openFlowTopup(Context context, int type) {
        Resources res = context.getResources();
        String url = buildUrlWithQuery(res, res.getString(R.string.path_flow_topup),
                "deviceId=" + type);
        LogUtils.log(url);
        RouterUtils.open(context, Uri.parse(url));
    }

    public static void openMainPage(Context context) {
        Resources res = context.getResources();
        String url = buildUrlWithQuery(res, res.getString(R.string.path_main_page), null);
        LogUtils.log(url);
        RouterUtils.open(context, Uri.parse(url));
    }



    /**
     * Opens any path given as a string resource id, with no query and no logging.
     */
    public static void openPage(Context context, @StringRes int pathRes) {
        Resources res = context.getResources();
        String url = buildUrl(res, res.getString(pathRes));
        RouterUtils.open(context, Uri.parse(url));
    }
}
