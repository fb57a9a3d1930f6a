/*
 * Decodes wire integers 1 through 6 into PlaybackMethod constants for Wire's EnumAdapter, and
 * returns null for numbers outside that range.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class PlaybackMethodAdapter extends EnumAdapter<PlaybackMethod> {
    public PlaybackMethodAdapter(KClass<PlaybackMethod> kClass, Syntax syntax) {
        // Null identity: no playback method is treated as the default.
        super(kClass, syntax, null);
    }

    @Override
    public PlaybackMethod fromValue(int value) {
        switch (value) {
            case 1:
                return PlaybackMethod.AUTO_PLAY_SOUND_ON;
            case 2:
                return PlaybackMethod.AUTO_PLAY_SOUND_OFF;
            case 3:
                return PlaybackMethod.CLICK_TO_PLAY;
            case 4:
                return PlaybackMethod.MOUSE_OVER;
            case 5:
                return PlaybackMethod.ENTER_SOUND_ON;
            case 6:
                return PlaybackMethod.ENTER_SOUND_OFF;
            // 0, negatives and any value above 6 reach this branch and return null.
            default:
                return null;
        }
    }
}
