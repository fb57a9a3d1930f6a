/*
 * Resolves wire integers to Orientation constants for Wire, passing no identity value to the
 * superclass.
 */
package io.privonor.wave.api.shared.orientation.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

import kotlin.reflect.KClass;

public final class OrientationEnumAdapter extends EnumAdapter {
    public OrientationEnumAdapter(KClass type, Syntax syntax) {
        super(type, syntax, null);
    }

    @Override
    public final WireEnum fromValue(int value) {
        // 1 maps to PORTRAIT and 2 to LANDSCAPE; 0, negative numbers and larger numbers give null.
        return value != 1 ? value != 2 ? null : Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }
}
