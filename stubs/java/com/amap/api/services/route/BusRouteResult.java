// Stand-in for AMap search's BusRouteResult (com.amap.api.services.route): named by the listener; bus routes are never planned.
package com.amap.api.services.route;

public class BusRouteResult {
}
