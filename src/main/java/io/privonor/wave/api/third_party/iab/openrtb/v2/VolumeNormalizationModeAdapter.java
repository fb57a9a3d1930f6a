/*
 * Decodes wire integers 0 through 4 into VolumeNormalizationMode constants for Wire's EnumAdapter.
 * The identity constant is passed in by the caller.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class VolumeNormalizationModeAdapter extends EnumAdapter<VolumeNormalizationMode> {
    public VolumeNormalizationModeAdapter(KClass<VolumeNormalizationMode> kClass, Syntax syntax, VolumeNormalizationMode volumeNormalizationMode) {
        super(kClass, syntax, volumeNormalizationMode);
    }

    @Override
    public VolumeNormalizationMode fromValue(int value) {
        switch (value) {
            // 0 maps to NONE, so a zero value decodes to a real constant rather than null.
            case 0:
                return VolumeNormalizationMode.NONE;
            case 1:
                return VolumeNormalizationMode.AVERAGE_VOLUME;
            case 2:
                return VolumeNormalizationMode.PEAK_VOLUME;
            case 3:
                return VolumeNormalizationMode.LOUDNESS;
            case 4:
                return VolumeNormalizationMode.CUSTOM_VOLUME;
            // Numbers below 0 or above 4 return null.
            default:
                return null;
        }
    }
}
