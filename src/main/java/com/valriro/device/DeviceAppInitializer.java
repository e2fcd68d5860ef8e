/*
 * Plugs the device module into application startup; its init hook does nothing.
 */
package com.valriro.device;

import android.app.Application;

import com.valriro.business.ModuleInitializer;

public class DeviceAppInitializer implements ModuleInitializer {

    @Override
    public void init(Application application) {

    }
}
