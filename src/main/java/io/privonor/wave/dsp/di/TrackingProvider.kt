package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.domain.DspTrackingParamsProvider

/**
 * Builds the S2S tracking parameters provider from the SDK metadata, device data and wrapper
 * config.
 */
internal object TrackingProvider : () -> DspTrackingParamsProvider {
    override operator fun invoke(): DspTrackingParamsProvider = DspTrackingParamsProvider(
        Dependencies.metadataRepository.value,
        Dependencies.deviceDataProvider.value,
        Dependencies.wrapperConfig.value,
    )
}
