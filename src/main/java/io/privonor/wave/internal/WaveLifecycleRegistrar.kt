/*
 * Adds one WaveLifecycleCallbacks listener to the notifier at most once, and exposes waveLifecycle
 * to that listener.
 */
package io.privonor.wave.internal

internal class WaveLifecycleRegistrar(
    private val notifier: ActivityLifecycleNotifier,
    val waveLifecycle: WaveLifecycle
) {
    private var registered = false

    fun register() {
        if (registered) {
            return
        }
        registered = true
        notifier.registerListener(WaveLifecycleCallbacks(this))
    }
}
