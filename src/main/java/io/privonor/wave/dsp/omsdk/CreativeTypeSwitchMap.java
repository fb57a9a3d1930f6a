/*
 * Holds two ordinal-to-case tables, one for OmAdType and one for click Location. Both are filled
 * in one static block where each slot has its own catch, so a constant missing at run time only
 * leaves that slot at 0.
 */
package io.privonor.wave.dsp.omsdk;

import io.privonor.wave.api.event_tracker.service.v1.TrackRequest;

/**
 * Ordinal lookup tables for switches over {@link OmAdType} and click locations.
 * */
public abstract class CreativeTypeSwitchMap {
    public static final int[] $SwitchMap$io$privonor$wave$dsp$omsdk$OmAdType;
    public static final int[] $SwitchMap$io$privonor$wave$api$event_tracker$service$v1$TrackRequest$Extras$Click$Location;

    static {
        // Numbers follow switch order, not declaration order: with NativeDisplay, HtmlDisplay and
        // NativeVideo at ordinals 0 to 2, the array becomes [2, 3, 1].
        int[] typeMap = new int[OmAdType.values().length];
        try {
            typeMap[OmAdType.NativeVideo.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[OmAdType.NativeDisplay.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[OmAdType.HtmlDisplay.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$privonor$wave$dsp$omsdk$OmAdType = typeMap;
        // Only VIDEO gets 1 and ENDCARD gets 2; every other Location constant stays 0.
        int[] locationMap = new int[TrackRequest.Extras.Click.Location.values().length];
        try {
            locationMap[TrackRequest.Extras.Click.Location.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            locationMap[TrackRequest.Extras.Click.Location.ENDCARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$privonor$wave$api$event_tracker$service$v1$TrackRequest$Extras$Click$Location = locationMap;
    }
}
