/*
 * Maps VideoOption ordinals to switch case numbers: SKIP 1, LOOP 2, FREEZE 3. Each slot is set
 * inside its own catch, so a constant missing at run time only leaves its slot at 0.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast;

import io.privonor.wave.dsp.domain.fullscreen.vast.UIOptions;

/**
 * Ordinal lookup table for switches over the video behaviour options.
 * */
public abstract class VideoOptionSwitchMap {
    public static final int[] VIDEO_OPTION_CASES;

    static {
        // Sized from values(), so any option beyond these three keeps 0 and reaches a switch's
        // default branch.
        int[] map = new int[UIOptions.Video.VideoOption.values().length];
        try {
            map[UIOptions.Video.VideoOption.SKIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[UIOptions.Video.VideoOption.LOOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[UIOptions.Video.VideoOption.FREEZE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        VIDEO_OPTION_CASES = map;
    }
}
