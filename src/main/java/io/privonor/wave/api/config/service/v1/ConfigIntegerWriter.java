package io.privonor.wave.api.config.service.v1;

import java.util.ArrayList;

public abstract class ConfigIntegerWriter {
    /**
     * A null value appends the text "null"; the whole builder is then copied into temp.
     */
    public static void appendInteger(StringBuilder builder, Integer value, ArrayList<String> temp) {
        builder.append(value);
        temp.add(builder.toString());
    }
}
