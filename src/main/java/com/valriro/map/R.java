package com.valriro.map;

/**
 * Wrapper class for the application resources.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820581;
    }
}
