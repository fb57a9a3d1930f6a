package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.ads.BidTokenGenerator

/**
 * Constructs a new BidTokenGenerator per call from six Dependencies entries, read when invoked
 * rather than when this object loads.
 */
internal object AdManagerProvider : () -> BidTokenGenerator {
    override operator fun invoke(): BidTokenGenerator = BidTokenGenerator(
        configRepository = Dependencies.metadataRepository.value,
        wrapperConfig = Dependencies.wrapperConfig.value,
        tcfRepository = Dependencies.tcfRepository.value,
        adsHandler = Dependencies.adsTargeting.value,
        appDataProvider = Dependencies.deviceDataProvider.value,
        sentryReporter = Dependencies.sentryReporter.value,
    )
}
