/*
 * Installs a CallImpl in the call field; it reads and writes call video settings in the MtcCallDb
 * store, and each setter returns true only when the store answers ZOK.
 */
package com.zenrimex.cloud;

import com.justalk.cloud.lemon.MtcCallDb;
import com.justalk.cloud.lemon.MtcConstants;

public class JCConfigImpl extends JCConfig {

    final static String TAG = JCConfigImpl.class.getSimpleName();

    JCConfigImpl() {
        call = new CallImpl();
    }

    class CallImpl implements Call {

        @Override
        public boolean getVideoArs() {
            // Adaptive rate is reported on when the fixed-bitrate setting reads 0.
            return MtcCallDb.Mtc_CallDbGetVideoArsFixBitrate() == 0;
        }

        @Override
        public boolean getVideoSmoothMode() {
            // Smooth mode is reported on only when the resolution control mode is exactly 1.
            return MtcCallDb.Mtc_CallDbGetResolutionControlMode() == 1;
        }

        @Override
        public boolean setVideoArs(boolean enabled) {
            if (MtcCallDb.Mtc_CallDbSetVideoArs(enabled) == MtcConstants.ZOK) {
                return true;
            }
            return false;
        }

        @Override
        public boolean setVideoSmoothMode(boolean enabled) {
            // Maps true to control mode 1 and false to mode 0, matching the check in
            // getVideoSmoothMode.
            if ((enabled ? MtcCallDb.Mtc_CallDbSetResolutionControlMode(1) : MtcCallDb.Mtc_CallDbSetResolutionControlMode(0)) == MtcConstants.ZOK) {
                return true;
            }
            return false;
        }
    }
}
