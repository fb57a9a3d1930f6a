/*
 * Turns wire integers 1 to 3 into ImageAssetType constants for Wire's EnumAdapter, with null for
 * unmatched numbers.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class ImageAssetTypeAdapter extends EnumAdapter<ImageAssetType> {
    public ImageAssetTypeAdapter(KClass<ImageAssetType> kClass, Syntax syntax) {
        // The constructor passes null as identity, so no constant is a default.
        super(kClass, syntax, null);
    }

    @Override
    public ImageAssetType fromValue(int value) {
        switch (value) {
            case 1:
                return ImageAssetType.ICON;
            case 2:
                return ImageAssetType.LOGO;
            case 3:
                return ImageAssetType.MAIN;
            // 0 lands here too, since no constant is mapped to it.
            default:
                return null;
        }
    }
}
