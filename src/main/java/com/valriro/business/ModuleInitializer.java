package com.valriro.business;

import android.app.Application;

/**
 * A module's start-up hook; AppContext calls each module's init once, in order.
 */
public interface ModuleInitializer {

    /** Sets the module up when the application starts. */
    void init(Application application);
}
