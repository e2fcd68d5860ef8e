/*
 * Hands out one cached service object per API interface through static getters, each built on
 * first use by ApiServiceFactory. Services for the main host come from createService, which
 * attaches a sign, a common-parameter and a cache interceptor. The router service comes from
 * createRouterService, which uses a separate base url and passes no interceptors. Both base urls
 * can be redirected with system properties, but a property only matters if it is set before the
 * first getter call for that service, since built instances are kept for the life of the process.
 */
package com.valriro.business.api2;

import com.valriro.business.api.CarGuardApi;
import com.valriro.business.api.CarManageApi;
import com.valriro.business.api.CgiConfigApi;
import com.valriro.business.api.DeviceMediaApi;
import com.valriro.business.api.OrderApi;
import com.valriro.business.api.PlazaApi;
import com.valriro.business.api.UserApi;
import com.valriro.business.interceptor.CacheInterceptor;
import com.valriro.business.interceptor.CommonParamInterceptor;
import com.valriro.business.interceptor.SignInterceptor;
import com.valriro.library.http.ApiServiceFactory;

public class ApiProvider {

    /**
     * API接口主机地址
     */
    private static final String HOST_URL = "https://test.api.service.example/api/v1/";
    private static final String ROUTER_URL = "http://192.168.1.1/cgi-bin/";
    /** System properties that point HOST_URL and ROUTER_URL elsewhere, e.g. at local stand-ins. */
    private static final String HOST_PROPERTY = "carguard.hostUrl";
    private static final String ROUTER_PROPERTY = "carguard.routerUrl";

    /**
     * Cached services, null until the matching getter first builds them; the field names differ
     * from the interface types, e.g. trackApi holds a UserApi and fileApi a CarManageApi.
     */
    private static CarGuardApi mainApi;
    private static DeviceMediaApi commonApi;
    private static UserApi trackApi;
    private static OrderApi deviceApi;
    private static CarManageApi fileApi;
    private static PlazaApi messageApi;
    private static CgiConfigApi routerApi;
    

    private static <T> T createService(Class<T> clz) {
        // A fresh SignInterceptor, CommonParamInterceptor and CacheInterceptor are created on
        // every call, so no two built services share interceptor instances.
        return ApiServiceFactory.getInstance().getService(getHostUrl(), clz, new SignInterceptor(), new CommonParamInterceptor(), new CacheInterceptor());
    }

    /** The API base url that the services are built on. */
    public static String getHostUrl() {
        // Read on each call, so a property changed after a service was built alters only this
        // return value, not the cached services.
        return System.getProperty(HOST_PROPERTY, HOST_URL);
    }

    private static <T> T createRouterService(Class<T> clz) {
        // No interceptors are passed here, so router requests carry no apiSign, none of the common
        // headers and no cache rewriting.
        return ApiServiceFactory.getInstance().getService(System.getProperty(ROUTER_PROPERTY, ROUTER_URL), clz);
    }

    public static CarGuardApi getMainApi() {
        // Double-checked locking: the outer test skips the lock once the service exists, and the
        // inner test stops a second thread that also saw null from building it again.
        if (mainApi == null) {
            synchronized (ApiProvider.class) {
                if (mainApi == null) {
                    mainApi = createService(CarGuardApi.class);
                }
            }
        }
        return mainApi;
    }

    public static DeviceMediaApi getCommonApi() {
        if (commonApi == null) {
            synchronized (ApiProvider.class) {
                if (commonApi == null) {
                    commonApi = createService(DeviceMediaApi.class);
                }
            }
        }
        return commonApi;
    }

    public static OrderApi getDeviceApi() {
        if (deviceApi == null) {
            synchronized (ApiProvider.class) {
                if (deviceApi == null) {
                    deviceApi = createService(OrderApi.class);
                }
            }
        }
        return deviceApi;
    }

    public static UserApi getTrackApi() {
        if (trackApi == null) {
            synchronized (ApiProvider.class) {
                if (trackApi == null) {
                    trackApi = createService(UserApi.class);
                }
            }
        }
        return trackApi;
    }

    public static PlazaApi getMessageApi() {
        if (messageApi == null) {
            synchronized (ApiProvider.class) {
                messageApi = createService(PlazaApi.class);
            }
        }
        return messageApi;
    }


    public static CarManageApi getFileApi() {
        if (fileApi == null) {
            synchronized (ApiProvider.class) {
                fileApi = createService(CarManageApi.class);
            }
        }
        return fileApi;
    }

    public static CgiConfigApi getRouterApi() {
        if (routerApi == null) {
            synchronized (ApiProvider.class) {
                // Built on the router base url rather than getHostUrl().
                routerApi = createRouterService(CgiConfigApi.class);
            }
        }
        return routerApi;
    }
}
