/*
 * Tells the listener that a load failed with a ConnectionError, calling it directly on the
 * invoking thread.
 */
package io.privonor.wave.dsp.ads

internal class ConnectionErrorCallback(
    private val listener: PrivonorAdsAdLoadListener
) : () -> Unit {
    override fun invoke() {
        listener.onAdLoadFailed(
            PrivonorAdsAdLoadFailureException.ConnectionError()
        )
    }
}
