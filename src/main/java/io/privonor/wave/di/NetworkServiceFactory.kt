package io.privonor.wave.di

import io.privonor.wave.network.SdkHeaderProvider

/**
 * Builds a new SdkHeaderProvider per call, reading metadataRepository at call time.
 */
internal object NetworkServiceFactory : () -> SdkHeaderProvider {
    override fun invoke(): SdkHeaderProvider =
        SdkHeaderProvider(
            metadataRepository = ServiceLocator.metadataRepository.value,
        )
}
