/*
 * Decodes DataAssetType values for a Wire EnumAdapter by passing each wire number to
 * DataAssetTypeMapper, which keeps a single number-to-constant table for both.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class DataAssetTypeAdapter extends EnumAdapter<DataAssetType> {
    public DataAssetTypeAdapter(KClass<DataAssetType> type, Syntax syntax) {
        // Passes null as the identity value to the base adapter.
        super(type, syntax, null);
    }

    @Override
    public final DataAssetType fromValue(int value) {
        // An unknown number comes back from the mapper as null.
        return DataAssetTypeMapper.forId(value);
    }
}
