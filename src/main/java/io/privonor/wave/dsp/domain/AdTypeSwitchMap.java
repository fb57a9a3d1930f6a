/*
 * Maps AdType ordinals to switch case numbers: VIDEO_REWARDED to 1, INTERSTITIAL to 2, BANNER to
 * 3, and any other constant to 0. A constant missing at run time is skipped, and its slot stays 0.
 */
package io.privonor.wave.dsp.domain;

import io.privonor.wave.ad.AdType;

public abstract class AdTypeSwitchMap {
    public static final int[] AD_TYPE_CASES;

    static {
        int[] adTypeMap = new int[AdType.values().length];
        try {
            adTypeMap[AdType.VIDEO_REWARDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            adTypeMap[AdType.INTERSTITIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            adTypeMap[AdType.BANNER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        AD_TYPE_CASES = adTypeMap;
    }
}
