/*
 * Decodes integer values into TrackRequest click locations for Wire's EnumAdapter, mapping each
 * known number with a switch.
 */
package io.privonor.wave.api.event_tracker.service.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

import kotlin.reflect.KClass;

public final class ClickLocationAdapter extends EnumAdapter {

    public ClickLocationAdapter(KClass kClass, Syntax syntax) {
        // Passes null as the default value, so the adapter has no fallback constant.
        super(kClass, syntax, null);
    }

    @Override
    public final WireEnum fromValue(int value) {
        // Only 1 to 5 are known; 0, negatives and anything above 5 return null, so 6 gives null.
        switch (value) {
            case 1: return TrackRequest.Extras.Click.Location.VIDEO;
            case 2: return TrackRequest.Extras.Click.Location.ENDCARD;
            case 3: return TrackRequest.Extras.Click.Location.INSTALL_PROMPT;
            case 4: return TrackRequest.Extras.Click.Location.BANNER;
            case 5: return TrackRequest.Extras.Click.Location.INSTALL_BUTTON;
            default: return null;
        }
    }
}
