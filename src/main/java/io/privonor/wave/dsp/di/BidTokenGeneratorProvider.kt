/*
 * Creates a new BidTokenGenerator on each call from Dependencies, combining metadata, wrapper
 * config, TCF data, ads targeting and device data, and passes the Sentry reporter with them.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.ads.BidTokenGenerator

internal object BidTokenGeneratorProvider : () -> BidTokenGenerator {
    override operator fun invoke(): BidTokenGenerator = BidTokenGenerator(
        metadataRepository = Dependencies.metadataRepository.value,
        wrapperRepository = Dependencies.wrapperConfig.value,
        tcfRepository = Dependencies.tcfRepository.value,
        adsTargeting = Dependencies.adsTargeting.value,
        deviceInfoProvider = Dependencies.deviceDataProvider.value,
        sentryReport = Dependencies.sentryReporter.value,
    )
}
