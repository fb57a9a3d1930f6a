/*
 * Maps wire integers to SKAdNetworkFidelityType constants for Wire, taking the identity constant
 * from the caller through the constructor.
 */
package io.privonor.wave.api.shared.skan.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

import kotlin.reflect.KClass;

public final class SkanFidelityEnumAdapter extends EnumAdapter {
    public SkanFidelityEnumAdapter(KClass type, Syntax syntax, SKAdNetworkFidelityType fidelityType) {
        super(type, syntax, fidelityType);
    }

    @Override
    public final WireEnum fromValue(int value) {
        // 0 gives VIEW_THROUGH_ADS and 1 gives STOREKIT_RENDERED_ADS, so zero is a real constant
        // here; every other value yields null.
        return value != 0 ? value != 1 ? null : SKAdNetworkFidelityType.STOREKIT_RENDERED_ADS : SKAdNetworkFidelityType.VIEW_THROUGH_ADS;
    }
}
