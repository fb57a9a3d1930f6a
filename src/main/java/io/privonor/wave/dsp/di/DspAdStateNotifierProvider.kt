package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.domain.AdStateNotifier

/**
 * Builds the DSP ads' event hub; one instance is shared by the loader, the binder, the ad screen,
 * the banners, tracking and Open Measurement.
 */
internal object DspAdStateNotifierProvider : () -> AdStateNotifier {
    override operator fun invoke(): AdStateNotifier = AdStateNotifier()
}
