/*
 * Maps wire integers 1 through 10 onto Protocol constants for Wire's EnumAdapter, and returns null
 * for 0, negatives and anything above 10.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class ProtocolAdapter extends EnumAdapter<Protocol> {
    public ProtocolAdapter(KClass<Protocol> kClass, Syntax syntax) {
        // Null identity: no protocol is the default.
        super(kClass, syntax, null);
    }

    @Override
    public Protocol fromValue(int value) {
        switch (value) {
            case 1:
                return Protocol.VAST_1_0;
            case 2:
                return Protocol.VAST_2_0;
            case 3:
                return Protocol.VAST_3_0;
            case 4:
                return Protocol.VAST_1_0_WRAPPER;
            case 5:
                return Protocol.VAST_2_0_WRAPPER;
            case 6:
                return Protocol.VAST_3_0_WRAPPER;
            // 7 and 8 hold the 4.0 entries after the 1.0 to 3.0 wrappers at 4 to 6, so numeric
            // order is not version order.
            case 7:
                return Protocol.VAST_4_0;
            case 8:
                return Protocol.VAST_4_0_WRAPPER;
            case 9:
                return Protocol.DAAST_1_0;
            case 10:
                return Protocol.DAAST_1_0_WRAPPER;
            default:
                return null;
        }
    }
}
