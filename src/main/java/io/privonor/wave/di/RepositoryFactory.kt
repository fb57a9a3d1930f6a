package io.privonor.wave.di

import io.privonor.wave.repo.AdRepositoryDependencies

/**
 * Each call reads eight ServiceLocator members in the order written, so any failing getter stops
 * construction before later ones run.
 */
internal object RepositoryFactory : () -> AdRepositoryDependencies {
    override fun invoke(): AdRepositoryDependencies =
        AdRepositoryDependencies(
            sspService = ServiceLocator.sspService,
            configRepository = ServiceLocator.configRepository,
            userIdStore = ServiceLocator.userIdStore,
            adCache = ServiceLocator.adCache,
            extrasValidator = ServiceLocator.adRequestExtras,
            mediationConfig = ServiceLocator.mediationConfig,
            dataRepository = ServiceLocator.dataRepository,
            networkClient = ServiceLocator.networkClient,
        )
}
