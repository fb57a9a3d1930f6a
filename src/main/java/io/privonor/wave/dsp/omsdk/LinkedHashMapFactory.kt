/*
 * Supplies a new, empty, insertion-ordered map from session key to tracker.
 */
package io.privonor.wave.dsp.omsdk

object LinkedHashMapFactory: () -> MutableMap<String, OmAdTracker> {
    override fun invoke(): MutableMap<String, OmAdTracker> {
        return LinkedHashMap()
    }
}
