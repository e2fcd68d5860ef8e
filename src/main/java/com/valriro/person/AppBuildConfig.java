/*
 * Holds fixed build constants: a release build with debugging switched off.
 */
package com.valriro.person;

public final class AppBuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.valriro.person";

    public static final String BUILD_TYPE = "release";

}
