/*
 * Maps wire integers 1 and 2 onto VideoLinearity constants for Wire's EnumAdapter, and returns
 * null for everything else, including 0.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class VideoLinearityAdapter extends EnumAdapter<VideoLinearity> {
    public VideoLinearityAdapter(KClass<VideoLinearity> kClass, Syntax syntax) {
        // The null identity leaves no constant as the implicit default.
        super(kClass, syntax, null);
    }

    @Override
    public VideoLinearity fromValue(int value) {
        switch (value) {
            case 1:
                return VideoLinearity.LINEAR;
            case 2:
                return VideoLinearity.NON_LINEAR;
            default:
                return null;
        }
    }
}
