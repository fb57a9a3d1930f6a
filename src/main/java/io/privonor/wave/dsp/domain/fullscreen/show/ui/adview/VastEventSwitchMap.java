/*
 * Maps PlaybackEvent ordinals to switch case numbers in quartile order, START 1 through COMPLETE
 * 5, so a switch branches on the number stored at the event's ordinal. Any constant not named here
 * keeps 0.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview;

import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastPlayer;

/**
 * Ordinal lookup table for switches over the playback events of the VideoView.
 */
public abstract class VastEventSwitchMap {
    public static final int[] PLAYBACK_EVENT_CASES;

    static {
        // The array length follows PlaybackEvent.values(), so every ordinal is a valid index.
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
