/*
 * Build constants for this module: its build type, its package name and a debug flag, all static
 * final.
 */
package com.valriro.peccancymodule;

public final class ModuleConfig {
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.valriro.peccancymodule";
    public static final boolean DEBUG = false;
}
