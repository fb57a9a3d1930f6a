/*
 * Adapts a PrivonorAdsInitializationListener into a no-argument function that reports completed
 * initialization.
 */
package io.privonor.wave.dsp.ads

internal class InitializationCompletedCallback(
    val listener: PrivonorAdsInitializationListener
):Function0<Unit> {
    override fun invoke() {
        listener.onInitializationCompleted()
    }
}
