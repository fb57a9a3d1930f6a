/*
 * Builds a new WrapperConfig per call around ServiceLocator.dataStore.value as prefs.
 */
package io.privonor.wave.di

import io.privonor.wave.repo.WrapperConfig

internal object WrapperConfigFactory : () -> WrapperConfig {
    override fun invoke(): WrapperConfig =
        WrapperConfig(prefs = ServiceLocator.dataStore.value)
}
