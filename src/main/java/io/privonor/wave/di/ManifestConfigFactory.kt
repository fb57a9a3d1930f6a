package io.privonor.wave.di

import io.privonor.wave.internal.ManifestConfig

/**
 * A new ManifestConfig per call, given only ServiceLocator.cacheStore.
 */
internal object ManifestConfigFactory : () -> ManifestConfig {
    override fun invoke(): ManifestConfig =
        ManifestConfig(manifestReader = ServiceLocator.cacheStore)
}
