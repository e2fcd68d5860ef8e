// Stand-in for the JC engine's com.justalk.cloud.lemon.MtcCallDb (not served): the call settings,
// kept in memory.
package com.justalk.cloud.lemon;

public class MtcCallDb {

    /** The settings, as the setters below store them. */
    private static boolean videoArs = true;
    private static int resolutionControlMode;
    private static boolean usePresetVideoParams = true;
    private static int[] videoArsParm = new int[4];
    private static boolean videoRedFec;
    private static int recvWidth;
    private static int recvHeight;
    private static boolean resolutionControl = true;
    private static boolean fullScreen;

    /** 0 while adaptive bitrate (ARS) is on, 1 while the bitrate is fixed. */
    public static int Mtc_CallDbGetVideoArsFixBitrate() {
        return videoArs ? 0 : 1;
    }

    /** Turns adaptive bitrate on or off. */
    public static int Mtc_CallDbSetVideoArs(boolean enable) {
        videoArs = enable;
        return MtcConstants.ZOK;
    }

    /** The resolution control mode (1 is smooth). */
    public static int Mtc_CallDbGetResolutionControlMode() {
        return resolutionControlMode;
    }

    /** Sets the resolution control mode. */
    public static int Mtc_CallDbSetResolutionControlMode(int mode) {
        resolutionControlMode = mode;
        return MtcConstants.ZOK;
    }

    /** Whether preset video parameters are used. */
    public static int Mtc_CallDbSetAnUsePresetVideoParams(boolean enable) {
        usePresetVideoParams = enable;
        return MtcConstants.ZOK;
    }

    /** Bitrate bounds and steps of adaptive bitrate. */
    public static int Mtc_CallDbSetVideoArsParm(int bitrateLow, int bitrateHigh, int framerateLow, int framerateHigh) {
        videoArsParm = new int[]{bitrateLow, bitrateHigh, framerateLow, framerateHigh};
        return MtcConstants.ZOK;
    }

    /** Turns redundant forward error correction on or off. */
    public static int Mtc_CallDbSetVideoRedFec(boolean enable) {
        videoRedFec = enable;
        return MtcConstants.ZOK;
    }

    /** The resolution asked of the peer's video. */
    public static int Mtc_CallDbSetAnVideoRecvResolution(int width, int height) {
        recvWidth = width;
        recvHeight = height;
        return MtcConstants.ZOK;
    }

    /** Turns automatic resolution control on or off. */
    public static int Mtc_CallDbSetResolutionControl(boolean enable) {
        resolutionControl = enable;
        return MtcConstants.ZOK;
    }

    /** Whether the video fills the screen. */
    public static int Mtc_CallDbSetFullScreen(boolean enable) {
        fullScreen = enable;
        return MtcConstants.ZOK;
    }
}
