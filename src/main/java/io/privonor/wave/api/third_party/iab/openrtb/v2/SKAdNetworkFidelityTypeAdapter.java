/*
 * Decodes wire integers 0 and 1 into SKAdNetworkFidelityType constants for Wire's EnumAdapter. The
 * identity constant is supplied by the caller.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class SKAdNetworkFidelityTypeAdapter extends EnumAdapter<SKAdNetworkFidelityType> {
    public SKAdNetworkFidelityTypeAdapter(KClass<SKAdNetworkFidelityType> kClass, Syntax syntax, SKAdNetworkFidelityType value) {
        super(kClass, syntax, value);
    }

    @Override
    public SKAdNetworkFidelityType fromValue(int value) {
        switch (value) {
            case 0:
                return SKAdNetworkFidelityType.VIEW_THROUGH_ADS;
            case 1:
                return SKAdNetworkFidelityType.STOREKIT_RENDERED_ADS;
            // Only 0 and 1 are known; 2 or -1, for example, return null.
            default:
                return null;
        }
    }
}
