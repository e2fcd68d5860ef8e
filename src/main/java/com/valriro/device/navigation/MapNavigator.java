/*
 * Static helpers in pairs: each isInstalled check looks up a package through the application's
 * package manager. Each navigate method builds that app's route URI from the raw coordinates and
 * names, then starts it with an ACTION_VIEW intent bound to that package. open does not check
 * installation, so the check has to come first.
 */
package com.valriro.device.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valriro.library.base.BaseApplication;

/**
 * Hands a route to an installed map app (Baidu, Gaode, Google, Tencent) through its URI scheme.
 * Coordinates are AMap's (GCJ-02); each URI says so where the app takes another system.
 */
public final class MapNavigator {

    /**
     * These package names serve both the installed checks and the binding of each intent to its
     * app.
     */
    static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    static final String PACKAGE_GAODE = "com.autonavi.minimap";
    static final String PACKAGE_GOOGLE = "com.google.android.apps.maps";
    static final String PACKAGE_TENGXUN = "com.tencent.map";

    private MapNavigator() {
    }

    /** True when Baidu Maps is installed. */
    public static boolean isBaiduInstalled() {
        return isInstalled(PACKAGE_BAIDU);
    }

    /** True when Gaode (AMap) is installed. */
    public static boolean isGaodeInstalled() {
        return isInstalled(PACKAGE_GAODE);
    }

    /** True when Google Maps is installed. */
    public static boolean isGoogleInstalled() {
        return isInstalled(PACKAGE_GOOGLE);
    }

    /** True when Tencent Maps is installed. */
    public static boolean isTengxunInstalled() {
        return isInstalled(PACKAGE_TENGXUN);
    }

    /** Opens Baidu Maps' driving route from the start to the destination. */
    public static void navigateBaidu(Context context, double startLat, double startLng, String startName,
                                     double endLat, double endLng, String endName) {
        // Names go through Uri.encode so characters such as '&' or '|' in a place name cannot
        // split the query. Coordinates are appended with Java's default double formatting.
        String uri = "baidumap://map/direction?origin=latlng:" + startLat + "," + startLng + "|name:"
                + Uri.encode(startName) + "&destination=latlng:" + endLat + "," + endLng + "|name:"
                + Uri.encode(endName) + "&mode=driving&coord_type=gcj02";
        open(context, uri, PACKAGE_BAIDU);
    }

    /** Opens Gaode's driving route from the start to the destination. */
    public static void navigateGaode(Context context, double startLat, double startLng, String startName,
                                     double endLat, double endLng, String endName) {
        String uri = "amapuri://route/plan/?slat=" + startLat + "&slon=" + startLng + "&sname="
                + Uri.encode(startName) + "&dlat=" + endLat + "&dlon=" + endLng + "&dname="
                + Uri.encode(endName) + "&dev=0&t=0";
        open(context, uri, PACKAGE_GAODE);
    }

    /** Opens Google Maps' directions from the start to the destination. */
    public static void navigateGoogle(Context context, double startLat, double startLng,
                                      double endLat, double endLng) {
        // This URI carries no place names, only the two coordinate pairs.
        String uri = "https://maps.google.com/maps?saddr=" + startLat + "," + startLng + "&daddr="
                + endLat + "," + endLng;
        open(context, uri, PACKAGE_GOOGLE);
    }

    /** Opens Tencent Maps' driving route from the start to the destination. */
    public static void navigateTengxun(Context context, double startLat, double startLng, String startName,
                                       double endLat, double endLng, String endName) {
        String uri = "qqmap://map/routeplan?type=drive&from=" + Uri.encode(startName) + "&fromcoord="
                + startLat + "," + startLng + "&to=" + Uri.encode(endName) + "&tocoord=" + endLat + ","
                + endLng;
        open(context, uri, PACKAGE_TENGXUN);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which gives the false case.
            BaseApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the map app's activity for the URI. */
    private static void open(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Binding the intent to one package means no chooser is shown, and if that app is missing,
        // startActivity throws ActivityNotFoundException. No new-task flag is set, so context
        // should be an Activity.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }
}
