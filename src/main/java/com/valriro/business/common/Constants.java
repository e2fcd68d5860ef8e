/*
 * Shared constants: cache size bounds in bytes, a port number, and sets of type, mode, level and
 * version values.
 */
package com.valriro.business.common;

/**
 * 常量
 */
public class Constants {

    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes, computed in int and widened to long; 100 MB, at
     * 104,857,600, also fits in int.
     */
    public static final long MIN_CACHE_SIZE = 20 * 1024 * 1024; // 20MB

    public static final long MAX_CACHE_SIZE = 100 * 1024 * 1024; // 100MB

    public static final String TYPE_ONE = "1";

    public static final String TYPE_TWO = "2";

    public static final String MODE_ONE = "one";

    public static final int PORT = 50011;

    public static final int LEVEL_ONE = 1;

    public static final int LEVEL_TWO = 2;

    public static final int LEVEL_THREE = 3;

    public static final int VERSION_ONE = 1;

    public static final int VERSION_TWO = 2;

}
