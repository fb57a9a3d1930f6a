package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Represents the possible actions of an Ad Video View.
 *
 * Actions:
 * - CLOSE    : The view is closed.
 * - SKIP     : The ad view is skipped.
 */
public enum AdViewAction {
    CLOSE,
    SKIP;

    /**
     * values() returns a fresh array on every call, so the entries are built once and getEntries
     * hands out the same list.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AdViewAction> getEntries() {
        return ENTRIES;
    }
}
