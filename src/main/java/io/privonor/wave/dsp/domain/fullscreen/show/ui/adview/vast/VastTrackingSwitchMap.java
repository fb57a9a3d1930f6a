/*
 * Uses the same event numbering as VastEventSwitchMap, indexed by ordinal: START 1, FIRST_QUARTILE
 * 2, HALF 3, THIRD_QUARTILE 4, COMPLETE 5. Any PlaybackEvent constant not listed keeps 0. A
 * constant missing at run time is skipped by its own catch, and the other slots stay filled.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast;

/**
 * Ordinal lookup table for switches over the playback events of {@link VastPlayer}.
 * */
public abstract class VastTrackingSwitchMap {
    public static final int[] PLAYBACK_EVENT_CASES;

    static {
        int[] map = new int[VastPlayer.PlaybackEvent.values().length];
        try {
            map[VastPlayer.PlaybackEvent.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[VastPlayer.PlaybackEvent.FIRST_QUARTILE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[VastPlayer.PlaybackEvent.HALF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[VastPlayer.PlaybackEvent.THIRD_QUARTILE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[VastPlayer.PlaybackEvent.COMPLETE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        PLAYBACK_EVENT_CASES = map;
    }
}
