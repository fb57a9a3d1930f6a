/*
 * Turns wire integers 1 through 7 into ContentContext constants for Wire's EnumAdapter, and
 * returns null for all other numbers, including 0.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class ContentContextAdapter extends EnumAdapter<ContentContext> {
    public ContentContextAdapter(KClass<ContentContext> kClass, Syntax syntax) {
        // Passing null as identity means no constant is treated as a default.
        super(kClass, syntax, null);
    }

    @Override
    public ContentContext fromValue(int value) {
        switch (value) {
            case 1:
                return ContentContext.VIDEO;
            case 2:
                return ContentContext.GAME;
            case 3:
                return ContentContext.MUSIC;
            case 4:
                return ContentContext.APPLICATION;
            case 5:
                return ContentContext.TEXT;
            case 6:
                return ContentContext.OTHER;
            // 7 maps to CONTEXT_UNKNOWN, which is a real constant, while unmatched numbers return
            // null.
            case 7:
                return ContentContext.CONTEXT_UNKNOWN;
            default:
                return null;
        }
    }
}
