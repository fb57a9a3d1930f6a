package io.privonor.wave.internal

import io.privonor.wave.di.ServiceLocator

/**
 * Starts lifecycle tracking by registering ServiceLocator.waveLifecycleRegistrar.
 */
@OptIn(InternalApi::class)
internal class WaveLifecycleStarter : () -> Unit {
    // Start the lifecycle tracker within the SDK
    override fun invoke() {
        ServiceLocator.waveLifecycleRegistrar.value.register()
    }
}
