/*
 * Maps AdViewAction ordinals to switch case numbers, CLOSE to 1 and SKIP to 2; a constant missing
 * at run time is skipped by its catch and keeps 0.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview;

/**
 * Ordinal lookup table for switches over {@link AdViewAction}.
 */
public abstract class AdViewActionSwitchMap {
    public static final int[] AD_VIEW_ACTION_CASES;

    static {
        int[] map = new int[AdViewAction.values().length];
        try {
            map[AdViewAction.CLOSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdViewAction.SKIP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        AD_VIEW_ACTION_CASES = map;
    }
}
