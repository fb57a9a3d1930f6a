package io.privonor.wave.api.shared.skan.v1;

/**
 * Declares a final class with no members, so it holds no state.
 */
public final class SkanV1Data {
}
