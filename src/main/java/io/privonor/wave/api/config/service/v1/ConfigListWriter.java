/*
 * Appends a list's string form to a shared builder, then records the builder's full text in parts.
 */
package io.privonor.wave.api.config.service.v1;

import java.util.ArrayList;
import java.util.List;

public abstract class ConfigListWriter {
    public static void appendList(StringBuilder builder, List<?> value, ArrayList<String> parts) {
        builder.append(value);
        parts.add(builder.toString());
    }
}
