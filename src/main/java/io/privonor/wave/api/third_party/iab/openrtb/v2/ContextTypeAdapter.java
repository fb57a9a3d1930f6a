/*
 * Decodes wire integers 1 to 3 into ContextType constants for Wire's EnumAdapter and returns null
 * for every other number.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class ContextTypeAdapter extends EnumAdapter<ContextType> {
    public ContextTypeAdapter(KClass<ContextType> kClass, Syntax syntax) {
        // No identity constant is supplied, so none is treated as the default.
        super(kClass, syntax, null);
    }

    @Override
    public ContextType fromValue(int value) {
        switch (value) {
            case 1:
                return ContextType.CONTENT;
            case 2:
                return ContextType.SOCIAL;
            case 3:
                return ContextType.PRODUCT;
            default:
                return null;
        }
    }
}
