/*
 * Decodes wire integers 0 to 3 into ProductionQuality constants for Wire's EnumAdapter. The
 * identity constant comes from the caller, and other numbers return null.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class ProductionQualityAdapter extends EnumAdapter<ProductionQuality> {
    public ProductionQualityAdapter(KClass<ProductionQuality> kClass, Syntax syntax, ProductionQuality productionQuality) {
        super(kClass, syntax, productionQuality);
    }

    @Override
    public ProductionQuality fromValue(int value) {
        switch (value) {
            // 0 is mapped explicitly to QUALITY_UNKNOWN, so a zero on the wire decodes to a
            // constant instead of null.
            case 0:
                return ProductionQuality.QUALITY_UNKNOWN;
            case 1:
                return ProductionQuality.PROFESSIONAL;
            case 2:
                return ProductionQuality.PROSUMER;
            case 3:
                return ProductionQuality.USER_GENERATED;
            default:
                return null;
        }
    }
}
