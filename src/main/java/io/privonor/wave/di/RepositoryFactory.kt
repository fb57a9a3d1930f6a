package io.privonor.wave.di

import io.privonor.wave.repo.AdRepositoryDependencies

/**
 * Each call reads eight ServiceLocator members in the order written, so any failing getter stops
 * construction before later ones run.
 */
internal object RepositoryFactory : () -> AdRepositoryDependencies {
    override fun invoke(): AdRepositoryDependencies =
        AdRepositoryDependencies(
            sspServiceClient = ServiceLocator.sspService.value,
            metadataRepository = ServiceLocator.configRepository.value,
            wrapperRepository = ServiceLocator.userIdStore.value,
            tcfRepository = ServiceLocator.adCache.value,
            mediationRequestExtraProvider = ServiceLocator.adRequestExtras,
            privacyPreferenceProvider = ServiceLocator.mediationConfig.value,
            deviceInfoProvider = ServiceLocator.dataRepository.value,
            headers = ServiceLocator.networkClient.value,
        )
}
