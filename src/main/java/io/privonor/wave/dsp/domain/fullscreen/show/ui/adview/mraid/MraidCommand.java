/*
 * Enumerates MRAID commands, each carrying a method name string exposed through getMethod, with
 * UNKNOWN listed last.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MraidCommand {
    CLOSE("close"),
    EXPAND("expand"),
    OPEN("open"),
    RESIZE("resize"),
    PLAY_VIDEO("playVideo"),
    STORE_PICTURE("storePicture"),
    SET_ORIENTATION_PROPERTIES("setOrientationProperties"),
    UNKNOWN("");

    /**
     * Built once from values(), so getEntries returns the constants in declaration order, from
     * CLOSE first to UNKNOWN last.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final MraidCommandCompanion Companion = new MraidCommandCompanion();

    private final String method;

    MraidCommand(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return method;
    }

    public static EnumEntries<MraidCommand> getEntries() {
        return ENTRIES;
    }
}
