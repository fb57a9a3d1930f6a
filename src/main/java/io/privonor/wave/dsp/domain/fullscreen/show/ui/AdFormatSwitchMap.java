/*
 * Maps each FullscreenType ordinal to a switch case number; only MRAID gets case 1, and every
 * other constant stays 0, so it takes a switch's default branch.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui;

import io.privonor.wave.dsp.domain.fullscreen.FullscreenType;

/**
 * Ordinal lookup table for switches over {@link FullscreenType}.
 */
public abstract class AdFormatSwitchMap {
    public static final int[] FULLSCREEN_TYPE_CASES;

    static {
        int[] map = new int[FullscreenType.values().length];
        try {
            map[FullscreenType.MRAID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        FULLSCREEN_TYPE_CASES = map;
    }
}
