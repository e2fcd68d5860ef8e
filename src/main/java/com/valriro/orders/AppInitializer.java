/*
 * Module initializer whose init hook receives the Application and does nothing with it.
 */
package com.valriro.orders;

import android.app.Application;

import com.valriro.business.ModuleInitializer;

public class AppInitializer implements ModuleInitializer {
    @Override
    public void init(Application application) {

    }
}
