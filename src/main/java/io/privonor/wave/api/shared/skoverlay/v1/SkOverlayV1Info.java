package io.privonor.wave.api.shared.skoverlay.v1;

/**
 * Declares a final class with no members, so it holds no state.
 */
public final class SkOverlayV1Info {
}
