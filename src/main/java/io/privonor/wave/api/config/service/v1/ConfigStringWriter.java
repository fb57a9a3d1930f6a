package io.privonor.wave.api.config.service.v1;

import com.squareup.wire.internal.Internal;

import java.util.ArrayList;

public abstract class ConfigStringWriter {
    /**
     * The builder is never cleared, so each snapshot added to parts holds everything appended so
     * far.
     */
    public static void appendString(String value, StringBuilder builder, ArrayList<String> parts) {
        builder.append(Internal.sanitize(value));
        parts.add(builder.toString());
    }
}
