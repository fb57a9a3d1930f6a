/*
 * Adapts ContextSubtype for Wire by handing every decoded integer to
 * ContextSubtypeLookup.subtypeForValue, so the two classes must agree on the number-to-constant
 * table.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class ContextSubtypeAdapter extends EnumAdapter<ContextSubtype> {
    public ContextSubtypeAdapter(KClass<ContextSubtype> kClass, Syntax syntax) {
        super(kClass, syntax, null);
    }

    @Override
    public ContextSubtype fromValue(int value) {
        return ContextSubtypeLookup.subtypeForValue(value);
    }
}
