/*
 * Returns a new WaveLifecycle on each call, built with no arguments.
 */
package io.privonor.wave.di

import io.privonor.wave.internal.WaveLifecycle

internal object LifecycleFactory : () -> WaveLifecycle {
    override fun invoke(): WaveLifecycle =
        WaveLifecycle()
}
