package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.ads.BiddingAdDependencies

/**
 * Builds a new BiddingAdDependencies per call from three Dependencies values read at invocation.
 */
internal object AdLoaderProvider : () -> BiddingAdDependencies {
    override operator fun invoke(): BiddingAdDependencies = BiddingAdDependencies(
        adRepository = Dependencies.sspService.value,
        sentryReporter = Dependencies.sentryReporter.value,
        headerProvider = Dependencies.headerProvider.value,
    )
}
