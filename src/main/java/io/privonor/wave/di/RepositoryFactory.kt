/*
 * Bundles eight ServiceLocator members into a new AdRepositoryDependencies per call. Seven are
 * read through .value when invoked; adRequestExtras alone is passed as it stands, with no .value.
 * sspService is read first and sdkHeaderProvider last.
 */
package io.privonor.wave.di

import io.privonor.wave.repo.AdRepositoryDependencies

internal object RepositoryFactory : () -> AdRepositoryDependencies {
    override fun invoke(): AdRepositoryDependencies =
        AdRepositoryDependencies(
            sspServiceClient = ServiceLocator.sspService.value,
            metadataRepository = ServiceLocator.metadataRepository.value,
            wrapperRepository = ServiceLocator.wrapperConfig.value,
            tcfRepository = ServiceLocator.tcfRepository.value,
            mediationRequestExtraProvider = ServiceLocator.adRequestExtras,
            privacyPreferenceProvider = ServiceLocator.privacyPreferenceStore.value,
            deviceInfoProvider = ServiceLocator.deviceDataProvider.value,
            headers = ServiceLocator.sdkHeaderProvider.value,
        )
}
