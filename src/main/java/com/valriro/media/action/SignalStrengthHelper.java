/*
 * Maps an Android SignalStrength snapshot to a level from 0 to 4, taking the GSM path or the
 * combined CDMA and EV-DO path according to isGsm. Each radio metric is bucketed against fixed
 * thresholds, and where two metrics exist the weaker bucket wins.
 */
package com.valriro.media.action;

import android.telephony.SignalStrength;

public class SignalStrengthHelper {

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_POOR = 1;
    public static final int LEVEL_FAIR = 2;
    public static final int LEVEL_GOOD = 3;
    public static final int LEVEL_EXCELLENT = 4;
    /**
     * Set once at construction; every getLevel call reads its values from this same object.
     */
    private SignalStrength signalStrength;

    public SignalStrengthHelper(SignalStrength signalStrength) {
        this.signalStrength = signalStrength;
    }

    private int getCdmaLevel() {
        int cdmaDbm = signalStrength.getCdmaDbm();
        int cdmaEcio = signalStrength.getCdmaEcio();

        int levelDbm;
        int levelEcio;

        if (cdmaDbm >= -75) {
            levelDbm = LEVEL_EXCELLENT;
        } else if (cdmaDbm >= -85) {
            levelDbm = LEVEL_GOOD;
        } else if (cdmaDbm >= -95) {
            levelDbm = LEVEL_FAIR;
        } else if (cdmaDbm >= -100) {
            levelDbm = LEVEL_POOR;
        } else {
            levelDbm = LEVEL_NONE;
        }
        // Ec/Io are in dB*10
        if (cdmaEcio >= -90) {
            levelEcio = LEVEL_EXCELLENT;
        } else if (cdmaEcio >= -110) {
            levelEcio = LEVEL_GOOD;
        } else if (cdmaEcio >= -130) {
            levelEcio = LEVEL_FAIR;
        } else if (cdmaEcio >= -150) {
            levelEcio = LEVEL_POOR;
        } else {
            levelEcio = LEVEL_NONE;
        }
        // The lower of the two buckets wins: a dBm of -80 gives GOOD (3) and an Ec/Io of -120
        // gives FAIR (2), so the level is 2.
        return (levelDbm < levelEcio ? levelDbm : levelEcio);
    }

    private int getCdmaEvdoLevel() {
        int evdoDbm = getEvdoLevel();
        int cdmaDbm = getCdmaLevel();
        // A NONE on one side is ignored in favour of the other side: EV-DO NONE with CDMA GOOD
        // gives GOOD, and both NONE gives NONE. When neither side is NONE, the weaker one wins.
        if (evdoDbm == LEVEL_NONE || cdmaDbm == LEVEL_NONE) {
            return (evdoDbm == LEVEL_NONE ? cdmaDbm : evdoDbm);
        } else {
            return (evdoDbm < cdmaDbm ? evdoDbm : cdmaDbm);
        }
    }

    private int getEvdoLevel() {
        int evdoDbm = signalStrength.getEvdoDbm();
        int evdoSnr = signalStrength.getEvdoSnr();

        int levelEvdoDbm;
        int levelEvdoSnr;

        if (evdoDbm >= -65) {
            levelEvdoDbm = LEVEL_EXCELLENT;
        } else if (evdoDbm >= -75) {
            levelEvdoDbm = LEVEL_GOOD;
        } else if (evdoDbm >= -90) {
            levelEvdoDbm = LEVEL_FAIR;
        } else if (evdoDbm >= -105) {
            levelEvdoDbm = LEVEL_POOR;
        } else {
            levelEvdoDbm = LEVEL_NONE;
        }

        // For example, a dBm of -70 (GOOD) with an SNR of 8 (EXCELLENT) returns GOOD, the lower of
        // the two.
        if (evdoSnr >= 7) {
            levelEvdoSnr = LEVEL_EXCELLENT;
        } else if (evdoSnr >= 5) {
            levelEvdoSnr = LEVEL_GOOD;
        } else if (evdoSnr >= 3) {
            levelEvdoSnr = LEVEL_FAIR;
        } else if (evdoSnr >= 1) {
            levelEvdoSnr = LEVEL_POOR;
        } else {
            levelEvdoSnr = LEVEL_NONE;
        }

        return (levelEvdoDbm < levelEvdoSnr ? levelEvdoDbm : levelEvdoSnr);
    }

    private int getGsmLevel() {
        int level;

        int asu = signalStrength.getGsmSignalStrength();
        // asu values 0 to 2 and the special value 99 map to NONE. Above that, 3 to 4 is POOR, 5 to
        // 7 is FAIR, 8 to 11 is GOOD and 12 or more is EXCELLENT, so asu 10 gives GOOD.
        if (asu <= 2 || asu == 99) {
            level = LEVEL_NONE;
        } else if (asu >= 12) {
            level = LEVEL_EXCELLENT;
        } else if (asu >= 8) {
            level = LEVEL_GOOD;
        } else if (asu >= 5) {
            level = LEVEL_FAIR;
        } else {
            level = LEVEL_POOR;
        }
        return level;
    }

    /**
     * The result is always one of the LEVEL_ constants.
     */
    public int getLevel() {
        if (signalStrength.isGsm()) {
            return getGsmLevelValue();
        } else {
            return getCdmaEvdoLevel();
        }
    }

    private int getGsmLevelValue() {
        return getGsmLevel();
    }
}
