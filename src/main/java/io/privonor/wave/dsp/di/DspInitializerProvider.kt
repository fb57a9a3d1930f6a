package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.DspInitializer

/**
 * Builds the one DspInitializer; as a Lazy singleton its own initialized flag guards the one-time
 * setup for both entry points (PrivonorAds and the mediation adapter).
 */
internal object DspInitializerProvider : () -> DspInitializer {
    override operator fun invoke(): DspInitializer = DspInitializer()
}
