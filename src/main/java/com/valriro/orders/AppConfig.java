/*
 * Fixed build constants: application id, release build type and debug off.
 */
package com.valriro.orders;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.valriro.orders";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
