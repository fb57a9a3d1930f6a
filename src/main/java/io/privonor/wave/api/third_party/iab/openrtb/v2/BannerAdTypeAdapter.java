/*
 * Maps wire integers 1 to 4 onto BannerAdType constants for Wire's EnumAdapter, so decoding a
 * field turns its number into the matching constant.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class BannerAdTypeAdapter extends EnumAdapter<BannerAdType> {
    public BannerAdTypeAdapter(KClass<BannerAdType> kClass, Syntax syntax) {
        super(kClass, syntax, null);
    }

    @Override
    public BannerAdType fromValue(int value) {
        switch (value) {
            case 1:
                return BannerAdType.XHTML_TEXT_AD;
            case 2:
                return BannerAdType.XHTML_BANNER_AD;
            case 3:
                return BannerAdType.JAVASCRIPT_AD;
            case 4:
                return BannerAdType.IFRAME;
            // Zero, negatives and numbers above 4 land here and yield null, which marks the value
            // as unknown.
            default:
                return null;
        }
    }
}
