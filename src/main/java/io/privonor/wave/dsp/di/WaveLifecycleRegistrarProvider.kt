/*
 * Returns the WaveLifecycleRegistrar held by the service locator on each call instead of
 * constructing one.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.internal.WaveLifecycleRegistrar

internal object WaveLifecycleRegistrarProvider : () -> WaveLifecycleRegistrar {
    override operator fun invoke(): WaveLifecycleRegistrar {
        return ServiceLocator.waveLifecycleRegistrar.value
    }
}
