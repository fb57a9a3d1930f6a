package io.privonor.wave.api.config.service.v1;

import com.squareup.wire.internal.Internal;

import java.util.ArrayList;

public abstract class ConfigStringWriter {
    /**
     * The builder is never cleared, so each snapshot added to temp holds everything appended so
     * far.
     */
    public static void appendString(String value, StringBuilder builder, ArrayList<String> temp) {
        builder.append(Internal.sanitize(value));
        temp.add(builder.toString());
    }
}
