/*
 * Maps wire integers 1 through 5 onto ExpandableDirection constants for Wire's EnumAdapter, and
 * gives null for 0, negatives and anything above 5.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class ExpandableDirectionAdapter extends EnumAdapter<ExpandableDirection> {
    public ExpandableDirectionAdapter(KClass<ExpandableDirection> kClass, Syntax syntax) {
        // The null identity means no direction counts as the default value.
        super(kClass, syntax, null);
    }

    @Override
    public ExpandableDirection fromValue(int value) {
        switch (value) {
            case 1:
                return ExpandableDirection.LEFT;
            case 2:
                return ExpandableDirection.RIGHT;
            case 3:
                return ExpandableDirection.UP;
            case 4:
                return ExpandableDirection.DOWN;
            // 5 is EXPANDABLE_FULLSCREEN, the one value that does not name a side.
            case 5:
                return ExpandableDirection.EXPANDABLE_FULLSCREEN;
            default:
                return null;
        }
    }
}
