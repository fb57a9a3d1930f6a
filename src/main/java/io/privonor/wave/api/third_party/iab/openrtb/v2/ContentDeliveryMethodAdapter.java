/*
 * Decodes wire integers 1 to 3 into ContentDeliveryMethod constants for Wire's EnumAdapter. The
 * constructor passes no identity constant.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class ContentDeliveryMethodAdapter extends EnumAdapter<ContentDeliveryMethod> {
    public ContentDeliveryMethodAdapter(KClass<ContentDeliveryMethod> kClass, Syntax syntax) {
        super(kClass, syntax, null);
    }

    @Override
    public ContentDeliveryMethod fromValue(int value) {
        switch (value) {
            case 1:
                return ContentDeliveryMethod.STREAMING;
            case 2:
                return ContentDeliveryMethod.PROGRESSIVE;
            case 3:
                return ContentDeliveryMethod.DOWNLOAD;
            // Unlisted numbers, 0 among them, return null so the base adapter can treat them as
            // unknown.
            default:
                return null;
        }
    }
}
