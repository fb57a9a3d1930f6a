package io.privonor.wave.di

import io.privonor.wave.internal.WaveLifecycleRegistrar

/**
 * Each call builds a new WaveLifecycleRegistrar, reading activityLifecycleNotifier before
 * lifecycleObserver.
 */
internal object InternalSessionFactory : () -> WaveLifecycleRegistrar {
    override fun invoke(): WaveLifecycleRegistrar =
        WaveLifecycleRegistrar(
            notifier = ServiceLocator.activityLifecycleNotifier.value,
            waveLifecycle = ServiceLocator.lifecycleObserver.value,
        )
}
