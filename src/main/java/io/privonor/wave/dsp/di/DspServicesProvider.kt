/*
 * Creates a new DspServices on each call, bundling the S2S wrapper client, the ad state notifier,
 * the tracking parameters provider, the Sentry reporter and the headers from Dependencies.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.domain.DspServices

internal object DspServicesProvider : () -> DspServices {
    override operator fun invoke(): DspServices {
        return DspServices(
            s2sWrapperClient = Dependencies.s2sWrapperService.value,
            adStateNotifier = Dependencies.adStateNotifier.value,
            dspTrackingParametersProvider = Dependencies.trackingParamsProvider.value,
            sentryReport = Dependencies.sentryReporter.value,
            headers = Dependencies.headerProvider.value
        )
    }
}
