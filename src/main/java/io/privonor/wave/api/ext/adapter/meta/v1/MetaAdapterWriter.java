/*
 * Appends a sanitized value, records the builder text in parts, and returns a fresh builder that
 * starts with tag.
 */
package io.privonor.wave.api.ext.adapter.meta.v1;

import com.squareup.wire.internal.Internal;

import java.util.ArrayList;

public abstract class MetaAdapterWriter {

    public static StringBuilder appendAndReset(String value, StringBuilder builder, ArrayList<String> parts, String tag) {
        builder.append(Internal.sanitize(value));
        parts.add(builder.toString());
        // The old builder keeps its text; callers continue with the returned one.
        return new StringBuilder(tag);
    }
}
