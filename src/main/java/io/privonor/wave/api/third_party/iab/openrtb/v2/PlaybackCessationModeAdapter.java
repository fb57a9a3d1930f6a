/*
 * Maps wire integers 1 to 3 onto PlaybackCessationMode constants for Wire's EnumAdapter and
 * returns null for every other number.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class PlaybackCessationModeAdapter extends EnumAdapter<PlaybackCessationMode> {
    public PlaybackCessationModeAdapter(KClass<PlaybackCessationMode> kClass, Syntax syntax) {
        // No identity constant is given to the base class.
        super(kClass, syntax, null);
    }

    @Override
    public PlaybackCessationMode fromValue(int value) {
        switch (value) {
            case 1:
                return PlaybackCessationMode.COMPLETION_OR_USER;
            case 2:
                return PlaybackCessationMode.LEAVING_OR_USER;
            case 3:
                return PlaybackCessationMode.LEAVING_CONTINUES_OR_USER;
            // 0, negatives and values over 3 return null; 4 is one example.
            default:
                return null;
        }
    }
}
