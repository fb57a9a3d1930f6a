/*
 * Maps each FullscreenType ordinal to a switch case number: MRAID to 1, VAST to 2, and any other
 * constant to 0.
 */
package io.privonor.wave.ui;

import io.privonor.wave.dsp.domain.fullscreen.FullscreenType;

public abstract class FullscreenTypeSwitchMap {
    public static final /* synthetic */ int[] fullscreenTypeOrdinals;

    static {
        int[] cases = new int[FullscreenType.values().length];
        // Catching NoSuchFieldError lets a constant absent at runtime leave its slot at 0.
        try {
            cases[FullscreenType.MRAID.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            cases[FullscreenType.VAST.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        fullscreenTypeOrdinals = cases;
    }
}
