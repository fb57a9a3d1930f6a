/*
 * Returns the metadata repository held by the service locator instead of building one per call.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.repo.MetadataRepository

internal object MetadataRepositoryProvider : () -> MetadataRepository {
    override operator fun invoke(): MetadataRepository = ServiceLocator.metadataRepository.value
}
