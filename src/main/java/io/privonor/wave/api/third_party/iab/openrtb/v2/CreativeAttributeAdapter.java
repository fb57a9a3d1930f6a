package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class CreativeAttributeAdapter extends EnumAdapter<CreativeAttribute> {
    public CreativeAttributeAdapter(KClass<CreativeAttribute> kClass, Syntax syntax) {
        super(kClass, syntax, null);
    }

    /**
     * Delegates to CreativeAttributeMapper and returns its result, null included, without further
     * checks.
     */
    @Override
    public CreativeAttribute fromValue(int value) {
        return CreativeAttributeMapper.forId(value);
    }
}
