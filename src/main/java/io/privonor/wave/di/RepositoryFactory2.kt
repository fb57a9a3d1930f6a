package io.privonor.wave.di

import io.privonor.wave.repo.TrackingParametersFactory

/**
 * New TrackingParametersFactory per call; configRepository, dataRepository and userIdStore are
 * read in that order.
 */
internal object RepositoryFactory2 : () -> TrackingParametersFactory {
    override fun invoke(): TrackingParametersFactory =
        TrackingParametersFactory(
            metadataRepository = ServiceLocator.configRepository.value,
            deviceInfoProvider = ServiceLocator.dataRepository.value,
            wrapperRepository = ServiceLocator.userIdStore.value,
        )
}
