// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCConfig (not served): call settings, done by JCConfigImpl.
package com.zenrimex.cloud;

public abstract class JCConfig {

    /** The call settings. */
    public Call call;

    /** Video call settings kept by the engine's call database. */
    public interface Call {
        boolean getVideoArs();

        boolean getVideoSmoothMode();

        boolean setVideoArs(boolean enabled);

        boolean setVideoSmoothMode(boolean enabled);
    }

    /** A config over the engine's call database. */
    public static JCConfig create() {
        return new JCConfigImpl();
    }
}
