/*
 * Maps wire integers to SKOverlayPosition constants for Wire, passing a caller-chosen identity
 * constant to the superclass.
 */
package io.privonor.wave.api.shared.skoverlay.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

import kotlin.reflect.KClass;

public final class SkOverlayPositionEnumAdapter extends EnumAdapter {
    public SkOverlayPositionEnumAdapter(KClass type, Syntax syntax, SKOverlayPosition position) {
        super(type, syntax, position);
    }

    @Override
    public final WireEnum fromValue(int value) {
        // 0 yields BOTTOM, 1 yields BOTTOM_RAISED, and any other number yields null.
        return value != 0 ? value != 1 ? null : SKOverlayPosition.BOTTOM_RAISED : SKOverlayPosition.BOTTOM;
    }
}
