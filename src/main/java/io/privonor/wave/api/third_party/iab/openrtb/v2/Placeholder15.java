/*
 * Declares a final class with no declared fields or methods.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

public final class Placeholder15 {
}
