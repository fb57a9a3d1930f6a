/*
 * Declares an abstract class with no fields or methods.
 */
package io.privonor.wave.ad.preloading;

public abstract class PreloadBase {
}
