/*
 * Creates a new BiddingAdDependencies on each call, bundling the SSP service client, the Sentry
 * reporter and the header provider from Dependencies.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.ads.BiddingAdDependencies

internal object BiddingAdDependenciesProvider : () -> BiddingAdDependencies {
    override operator fun invoke(): BiddingAdDependencies = BiddingAdDependencies(
        sspServiceClient = Dependencies.sspService.value,
        sentryReport = Dependencies.sentryReporter.value,
        headers = Dependencies.headerProvider.value,
    )
}
