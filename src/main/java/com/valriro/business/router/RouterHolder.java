/*
 * Lazily builds one NavigationApi proxy over the application context and hands that same instance
 * to every caller; the second null check under the lock keeps two threads from each building one.
 */
package com.valriro.business.router;

import com.valriro.business.router.api.NavigationApi;
import com.valriro.library.base.BaseApplication;

/**
 * Router Holder
 */
public class RouterHolder {

    private static NavigationApi instance;

    public static NavigationApi getInstance() {
        if (instance == null) {
            synchronized (RouterHolder.class) {
                if (instance == null) {
                    instance = new Router(BaseApplication.getInstance()).create(NavigationApi.class);
                }
            }
        }

        return instance;
    }

    /** The same shared NavigationApi, under the name some callers use. */
    public static NavigationApi getRouter() {
        return getInstance();
    }
}
