package io.privonor.wave.di

import io.privonor.wave.repo.TrackingParametersFactory

/**
 * New TrackingParametersFactory per call; metadataRepository, deviceDataProvider and wrapperConfig
 * are read in that order.
 */
internal object TrackingParametersFactoryProvider : () -> TrackingParametersFactory {
    override fun invoke(): TrackingParametersFactory =
        TrackingParametersFactory(
            metadataRepository = ServiceLocator.metadataRepository.value,
            deviceInfoProvider = ServiceLocator.deviceDataProvider.value,
            wrapperRepository = ServiceLocator.wrapperConfig.value,
        )
}
