/*
 * Two sources, Network and Local; getEntries returns them in that order from a list built once.
 */
package io.privonor.wave.dsp.omsdk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OmsdkJsSource {
    Network,
    Local;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<OmsdkJsSource> getEntries() {
        return $ENTRIES;
    }
}
