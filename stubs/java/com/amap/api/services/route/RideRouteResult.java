// Stand-in for AMap search's RideRouteResult (com.amap.api.services.route): named by the listener; ride routes are never planned.
package com.amap.api.services.route;

public class RideRouteResult {
}
