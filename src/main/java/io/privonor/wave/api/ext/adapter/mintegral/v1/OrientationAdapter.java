/*
 * Decodes integer values into Orientation constants for Wire's EnumAdapter, passing no default
 * constant.
 */
package io.privonor.wave.api.ext.adapter.mintegral.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

import kotlin.reflect.KClass;

public final class OrientationAdapter extends EnumAdapter {
    public OrientationAdapter(KClass kClass, Syntax syntax) {
        super(kClass, syntax, null);
    }

    @Override
    public final WireEnum fromValue(int value) {
        // Only 1, 2 and 3 are known; 0 and any other value return null, so 4 gives null.
        switch (value) {
            case 1: return Orientation.PORTRAIT;
            case 2: return Orientation.LANDSCAPE;
            case 3: return Orientation.UNKNOWN;
            default: return null;
        }
    }
}
