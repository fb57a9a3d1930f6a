/*
 * Holds the dependencies shared by the DSP click and view code: the S2S client, the listener
 * registry, tracking params, the Sentry reporter, and the SDK headers attached to each call.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.api.s2s_wrapper.service.v1.S2SWrapperServiceClient
import io.privonor.wave.network.SdkHeaderProvider
import io.privonor.wave.sentry.SentryReporter

class DspServices internal constructor(
    val s2sWrapperClient: S2SWrapperServiceClient,
    val adStateNotifier: AdStateNotifier,
    val dspTrackingParametersProvider: DspTrackingParamsProvider,
    val sentryReport: SentryReporter,
    internal val headers: SdkHeaderProvider,
)
