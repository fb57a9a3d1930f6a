/*
 * Maps SkipButtonAction ordinals to switch case numbers: FAST_FORWARD 1, SKIP 2, CLOSE 3.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview;

import io.privonor.wave.dsp.domain.fullscreen.vast.UIOptions;

/**
 * Ordinal lookup table for switches over the skip button types.
 */
public abstract class SkipButtonSwitchMap {
    public static final int[] SKIP_BUTTON_ACTION_CASES;

    static {
        // Sized by the run-time constant count, so any constant not listed below keeps 0 and takes
        // a switch's default branch.
        int[] map = new int[UIOptions.SkipButton.SkipButtonAction.values().length];
        // Each assignment has its own catch, so a constant missing at run time leaves only its own
        // slot at 0.
        try {
            map[UIOptions.SkipButton.SkipButtonAction.FAST_FORWARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[UIOptions.SkipButton.SkipButtonAction.SKIP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[UIOptions.SkipButton.SkipButtonAction.CLOSE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        SKIP_BUTTON_ACTION_CASES = map;
    }
}
