/*
 * Decodes wire integers into AuctionType constants for the Wire EnumAdapter base class. It maps 1
 * through 3 and returns null for any other number.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class AuctionTypeAdapter extends EnumAdapter<AuctionType> {
    public AuctionTypeAdapter(KClass<AuctionType> kClass, Syntax syntax) {
        // Null identity: no AuctionType constant is treated as the default value.
        super(kClass, syntax, null);
    }

    @Override
    public AuctionType fromValue(int value) {
        switch (value) {
            case 1:
                return AuctionType.FIRST_PRICE;
            case 2:
                return AuctionType.SECOND_PRICE;
            case 3:
                return AuctionType.FIXED_PRICE;
            default:
                return null;
        }
    }
}
