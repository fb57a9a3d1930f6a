package io.privonor.wave.util.joshi.wire;

/**
 * Abstract and memberless, so only subclasses can be instantiated.
 */
public abstract class WireAdapter {
}
