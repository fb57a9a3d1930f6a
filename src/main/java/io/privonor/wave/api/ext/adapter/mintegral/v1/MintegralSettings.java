/*
 * Declares a final class with no fields or methods.
 */
package io.privonor.wave.api.ext.adapter.mintegral.v1;

public final class MintegralSettings {
}
