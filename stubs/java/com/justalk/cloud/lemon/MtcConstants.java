// Stand-in for the JC engine's com.justalk.cloud.lemon.MtcConstants (not served).
package com.justalk.cloud.lemon;

public class MtcConstants {
    /** Result of an engine call that succeeded. */
    public static final int ZOK = 0;
}
