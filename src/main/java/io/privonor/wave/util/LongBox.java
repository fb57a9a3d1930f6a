/*
 * Immutable wrapper around one Long, which may be null, set at construction.
 */
package io.privonor.wave.util;

public final class LongBox {
    public final Long value;

    public LongBox(Long value) {
        this.value = value;
    }
}
