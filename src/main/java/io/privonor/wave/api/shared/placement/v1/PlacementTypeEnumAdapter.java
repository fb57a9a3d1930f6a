/*
 * Resolves wire integers to PlacementType constants for Wire, giving no identity value to the
 * superclass.
 */
package io.privonor.wave.api.shared.placement.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

import kotlin.reflect.KClass;

public final class PlacementTypeEnumAdapter extends EnumAdapter {
    public PlacementTypeEnumAdapter(KClass type, Syntax syntax) {
        super(type, syntax, null);
    }

    @Override
    public final WireEnum fromValue(int value) {
        // Numbers 1 through 3 map in order to VIDEO_INTERSTITIAL, VIDEO_REWARDED and BANNER. Any
        // other value, including 0, yields null.
        return value != 1 ? value != 2 ? value != 3 ? null : PlacementType.BANNER : PlacementType.VIDEO_REWARDED : PlacementType.VIDEO_INTERSTITIAL;
    }
}
