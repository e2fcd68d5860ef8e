package com.valriro.plaza;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valriro.plaza";
  public static final String BUILD_TYPE = "release";
}
