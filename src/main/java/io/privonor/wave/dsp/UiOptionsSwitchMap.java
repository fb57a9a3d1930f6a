/*
 * Builds two lookup tables for switching on UiOptions enums. Each array is indexed by a constant's
 * ordinal and holds a case number, or 0 for constants not listed. Completion types map SKIP to 1,
 * LOOP to 2 and FREEZE to 3; skip-button types map FAST_FORWARD to 1, SKIP to 2 and CLOSE to 3.
 * Each store is wrapped on its own, so a constant absent at run time leaves only its own slot at
 * 0.
 */
package io.privonor.wave.dsp;

import io.privonor.wave.api.ssp.service.v1.UiOptions;

public abstract class UiOptionsSwitchMap {
    public static final int[] $SwitchMap$io$privonor$wave$api$ssp$service$v1$UiOptions$Video$CompletionType;
    public static final int[] $SwitchMap$io$privonor$wave$api$ssp$service$v1$UiOptions$SkipButton$Type;

    static {
        // Sized from values(), so every ordinal the enum has at run time gets a slot, whether
        // listed below or not.
        int[] completionTypeMap = new int[UiOptions.Video.CompletionType.values().length];
        try {
            completionTypeMap[UiOptions.Video.CompletionType.SKIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            completionTypeMap[UiOptions.Video.CompletionType.LOOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            completionTypeMap[UiOptions.Video.CompletionType.FREEZE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$privonor$wave$api$ssp$service$v1$UiOptions$Video$CompletionType = completionTypeMap;
        int[] skipButtonTypeMap = new int[UiOptions.SkipButton.Type.values().length];
        try {
            skipButtonTypeMap[UiOptions.SkipButton.Type.FAST_FORWARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            skipButtonTypeMap[UiOptions.SkipButton.Type.SKIP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            skipButtonTypeMap[UiOptions.SkipButton.Type.CLOSE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$privonor$wave$api$ssp$service$v1$UiOptions$SkipButton$Type = skipButtonTypeMap;
    }
}
