package io.privonor.wave.di

import io.privonor.wave.internal.WaveLifecycleRegistrar

/**
 * Each call builds a new WaveLifecycleRegistrar, reading sessionHelper before lifecycleObserver.
 */
internal object InternalSessionFactory : () -> WaveLifecycleRegistrar {
    override fun invoke(): WaveLifecycleRegistrar =
        WaveLifecycleRegistrar(
            notifier = ServiceLocator.sessionHelper.value,
            waveLifecycle = ServiceLocator.lifecycleObserver.value,
        )
}
