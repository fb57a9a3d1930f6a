/*
 * Empty marker interface that declares no methods for implementers.
 */
package io.privonor.wave.util;

public interface Tagged {
}
