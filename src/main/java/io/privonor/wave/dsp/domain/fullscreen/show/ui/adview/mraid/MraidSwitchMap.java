/*
 * Builds two ordinal-to-case tables in one static block. FULLSCREEN_TYPE_CASES gives VAST 1 and
 * MRAID 2, and MRAID_COMMAND_CASES numbers all eight MraidCommand constants from 1 to 8. Both
 * arrays are sized from values(), and each slot is filled inside its own catch, so a constant
 * absent at run time only leaves its slot at 0.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid;

import io.privonor.wave.dsp.domain.fullscreen.FullscreenType;

/**
 * Ordinal lookup tables for switches over {@link FullscreenType} and {@link MraidCommand}.
 */
public abstract class MraidSwitchMap {
    public static final int[] FULLSCREEN_TYPE_CASES;
    public static final int[] MRAID_COMMAND_CASES;

    static {
        int[] typeMap = new int[FullscreenType.values().length];
        try {
            typeMap[FullscreenType.VAST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[FullscreenType.MRAID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        FULLSCREEN_TYPE_CASES = typeMap;
        // Case numbers follow switch order, not declaration order. EXPAND, at ordinal 1, holds 3
        // and OPEN, at ordinal 2, holds 2, so the array reads [1, 3, 2, 4, 5, 6, 7, 8].
        int[] commandMap = new int[MraidCommand.values().length];
        try {
            commandMap[MraidCommand.CLOSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[MraidCommand.OPEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[MraidCommand.EXPAND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[MraidCommand.RESIZE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[MraidCommand.PLAY_VIDEO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[MraidCommand.STORE_PICTURE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[MraidCommand.SET_ORIENTATION_PROPERTIES.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[MraidCommand.UNKNOWN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        MRAID_COMMAND_CASES = commandMap;
    }
}
