package io.privonor.wave.api.config.service.v1;

import java.util.ArrayList;

public abstract class ConfigBooleanWriter {
    /**
     * A null value appends the text "null"; the whole builder is then copied into parts.
     */
    public static void appendBoolean(StringBuilder builder, Boolean value, ArrayList<String> parts) {
        builder.append(value);
        parts.add(builder.toString());
    }
}
