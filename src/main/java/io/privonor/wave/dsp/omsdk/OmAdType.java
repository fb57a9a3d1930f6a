/*
 * Three creative kinds; getEntries returns them in declaration order, NativeDisplay, HtmlDisplay,
 * NativeVideo, from a list built once.
 */
package io.privonor.wave.dsp.omsdk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Creative type of an ad session.
 * */

public enum OmAdType {
    NativeDisplay,
    HtmlDisplay,
    NativeVideo;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<OmAdType> getEntries() {
        return $ENTRIES;
    }
}
