/*
 * Lists the four consent categories, each with a lower-case display title. getEntries returns the
 * entries list, which is built once from values() when the enum loads.
 */
package io.privonor.wave.tcf;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConsentCategory {
    PURPOSES("purposes"),
    SPECIAL_PURPOSES("special purposes"),
    FEATURES("features"),
    SPECIAL_FEATURES("special features");

    private static final EnumEntries<ConsentCategory> entries = EnumEntriesKt.enumEntries(values());

    private final String title;

    ConsentCategory(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public static EnumEntries<ConsentCategory> getEntries() {
        return entries;
    }
}
