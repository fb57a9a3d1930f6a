/*
 * Builds a new PrefsLazyHolder per call around ServiceLocator.dataStore.value as its
 * prefRepository.
 */
package io.privonor.wave.di

import io.privonor.wave.repo.PrefsLazyHolder

internal object PrefsLazyHolderFactory : () -> PrefsLazyHolder {
    override fun invoke(): PrefsLazyHolder =
        PrefsLazyHolder(prefRepository = ServiceLocator.dataStore.value)
}
