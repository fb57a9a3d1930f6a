/*
 * Creates a fresh default AdsTargeting on every call.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.ads.AdsTargeting

internal object AdsTargetingProvider : () -> AdsTargeting {
    override operator fun invoke(): AdsTargeting = AdsTargeting()
}
