/*
 * Registers as a module initializer whose init performs no work.
 */
package com.valriro.person;

import android.app.Application;

import com.valriro.business.ModuleInitializer;

public class PersonAppInitializer implements ModuleInitializer {
    @Override
    public void init(Application application) {
    }
}
