/*
 * Declares a final class with no fields or methods.
 */
package io.privonor.wave.api.ext.adapter.meta.v1;

public final class MetaAdapterConfig {
}
