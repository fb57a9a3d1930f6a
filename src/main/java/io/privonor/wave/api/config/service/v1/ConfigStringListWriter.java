package io.privonor.wave.api.config.service.v1;

import com.squareup.wire.internal.Internal;

import java.util.ArrayList;
import java.util.List;

public abstract class ConfigStringListWriter {
    /**
     * The builder keeps its content, so parts receives the running text, not just this field.
     */
    public static void appendStringList(List<String> value, StringBuilder builder, ArrayList<String> parts) {
        builder.append(Internal.sanitize(value));
        parts.add(builder.toString());
    }
}
