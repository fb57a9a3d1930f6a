/*
 * Decodes ContentCategory wire integers and recognizes only 0. The identity constant comes from
 * the caller instead of being fixed to null.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class ContentCategoryAdapter extends EnumAdapter<ContentCategory> {
    public ContentCategoryAdapter(KClass<ContentCategory> kClass, Syntax syntax, ContentCategory contentCategory) {
        super(kClass, syntax, contentCategory);
    }

    @Override
    public ContentCategory fromValue(int value) {
        // Any nonzero number, such as 1, returns null.
        return value == 0 ? ContentCategory.UNDEFINED : null;
    }
}
