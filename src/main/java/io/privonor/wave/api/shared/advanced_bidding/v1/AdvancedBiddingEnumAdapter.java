/*
 * Maps protobuf integer values to AdvancedBidding constants for Wire's enum decoding. The
 * constructor passes a caller-chosen constant to the superclass as Wire's identity value, and
 * fromValue handles each number from 0 to 6.
 */
package io.privonor.wave.api.shared.advanced_bidding.v1;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireEnum;

import kotlin.reflect.KClass;

public final class AdvancedBiddingEnumAdapter extends EnumAdapter {
    public AdvancedBiddingEnumAdapter(KClass type, Syntax syntax, AdvancedBidding advancedBidding) {
        super(type, syntax, advancedBidding);
    }

    @Override
    public final WireEnum fromValue(int value) {
        // Each case returns one constant, so for example 3 yields MINTEGRAL and 6 yields PANGLE.
        switch (value) {
            case 0:
                return AdvancedBidding.UNSUPPORTED;
            case 1:
                return AdvancedBidding.NONE;
            case 2:
                return AdvancedBidding.PRIVONOR;
            case 3:
                return AdvancedBidding.MINTEGRAL;
            case 4:
                return AdvancedBidding.VUNGLE;
            case 5:
                return AdvancedBidding.META;
            case 6:
                return AdvancedBidding.PANGLE;
            // Negative numbers or anything above 6 give null, meaning no known constant matches.
            default:
                return null;
        }
    }
}
