/*
 * Decodes wire integers 1 to 3 into FeedType constants for Wire's EnumAdapter; any other number
 * yields null.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class FeedTypeAdapter extends EnumAdapter<FeedType> {
    public FeedTypeAdapter(KClass<FeedType> kClass, Syntax syntax) {
        // Null identity: no FeedType constant is the implicit default.
        super(kClass, syntax, null);
    }

    @Override
    public FeedType fromValue(int value) {
        switch (value) {
            case 1:
                return FeedType.MUSIC_SERVICE;
            case 2:
                return FeedType.BROADCAST;
            case 3:
                return FeedType.PODCAST;
            // For instance, 0 or 4 returns null.
            default:
                return null;
        }
    }
}
