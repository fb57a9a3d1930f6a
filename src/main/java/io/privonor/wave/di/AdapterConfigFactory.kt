/*
 * New AdapterConfigRepository per call from lifecycleObserver and dataStore, each read through
 * .value when invoked.
 */
package io.privonor.wave.di

import io.privonor.wave.mediation.adapter.config.AdapterConfigRepository

internal object AdapterConfigFactory : () -> AdapterConfigRepository {
    override fun invoke(): AdapterConfigRepository =
        AdapterConfigRepository(ServiceLocator.lifecycleObserver.value, ServiceLocator.dataStore.value)
}
