package com.valriro.push;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valriro.push";
  public static final String BUILD_TYPE = "release";
}
