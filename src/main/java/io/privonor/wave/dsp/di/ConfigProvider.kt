/*
 * Returns the service locator's config repository on each call rather than constructing a
 * repository.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.repo.config.ConfigRepository

internal object ConfigProvider : () -> ConfigRepository {
    override operator fun invoke(): ConfigRepository = ServiceLocator.configRepository.value
}
