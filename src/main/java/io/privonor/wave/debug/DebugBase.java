package io.privonor.wave.debug;

/**
 * Empty abstract base with no members; it cannot be instantiated.
 */
public abstract class DebugBase {
}
