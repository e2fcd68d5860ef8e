// Stand-in for the JC engine's com.justalk.cloud.lemon.MtcMedia (not served): the microphone switch.
package com.justalk.cloud.lemon;

public class MtcMedia {

    private static boolean micMute;

    /** Mutes or unmutes the microphone. */
    public static int Mtc_MediaSetMicMute(boolean mute) {
        micMute = mute;
        return MtcConstants.ZOK;
    }
}
