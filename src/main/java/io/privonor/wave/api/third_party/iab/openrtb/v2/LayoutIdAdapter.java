/*
 * Decodes LayoutId values for a Wire EnumAdapter by switching on the wire number, which must be 1
 * through 7.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class LayoutIdAdapter extends EnumAdapter<LayoutId> {
    public LayoutIdAdapter(KClass<LayoutId> type, Syntax syntax) {
        // Passes null as the identity value to the base adapter.
        super(type, syntax, null);
    }

    /**
     * For example, fromValue(3) returns NEWS_FEED, and fromValue(7) returns GRID.
     */
    @Override
    public final LayoutId fromValue(int value) {
        switch (value) {
            case 1: return LayoutId.CONTENT_WALL;
            case 2: return LayoutId.APP_WALL;
            case 3: return LayoutId.NEWS_FEED;
            case 4: return LayoutId.CHAT_LIST;
            case 5: return LayoutId.CAROUSEL;
            case 6: return LayoutId.CONTENT_STREAM;
            case 7: return LayoutId.GRID;
            // Zero, negative numbers and numbers above 7 return null, which marks the value as
            // unrecognized.
            default: return null;
        }
    }
}
