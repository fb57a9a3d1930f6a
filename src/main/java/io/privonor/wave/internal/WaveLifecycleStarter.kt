package io.privonor.wave.internal

import io.privonor.wave.di.ServiceLocator

/**
 * Starts lifecycle tracking by registering ServiceLocator.appStateStore.
 */
@OptIn(InternalApi::class)
internal class WaveLifecycleStarter : () -> Unit {
    // Start the lifecycle tracker within the SDK
    override fun invoke() {
        ServiceLocator.appStateStore.value.register()
    }
}
