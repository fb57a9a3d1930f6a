/*
 * The two fullscreen formats; getEntries returns one EnumEntries list, built once from values()
 * and shared by every call.
 */
package io.privonor.wave.dsp.domain.fullscreen;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FullscreenType {
    MRAID,
    VAST;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FullscreenType> getEntries() {
        return ENTRIES;
    }
}
