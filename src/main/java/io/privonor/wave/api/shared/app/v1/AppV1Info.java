package io.privonor.wave.api.shared.app.v1;

/**
 * Declares a final class with no members, so it holds no state.
 */
public final class AppV1Info {
}
