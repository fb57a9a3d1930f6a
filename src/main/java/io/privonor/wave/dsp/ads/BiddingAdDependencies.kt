package io.privonor.wave.dsp.ads

import io.privonor.wave.api.ssp.service.v1.SSPServiceClient
import io.privonor.wave.network.SdkHeaderProvider
import io.privonor.wave.sentry.SentryReporter

/**
 * Groups the dependencies used for bidding ad retrieval.
 */
internal class BiddingAdDependencies(
    val sspServiceClient: SSPServiceClient,
    val sentryReport: SentryReporter,
    val headers: SdkHeaderProvider,
)
