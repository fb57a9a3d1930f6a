package io.privonor.wave.api.ext.adapter.vungle.v1;

/**
 * Declares an empty final class with no fields, methods or constructor logic.
 */
public final class VungleAdapterV1Data {
}
