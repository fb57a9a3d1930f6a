package io.privonor.wave.api.shared.experiments.v1;

/**
 * Declares an empty final class with no fields, methods or constructor logic.
 */
public final class ExperimentsV1Info {
}
