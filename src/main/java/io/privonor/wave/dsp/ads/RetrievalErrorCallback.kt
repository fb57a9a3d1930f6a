/*
 * Tells the listener that a load failed with a RetrievalError carrying the original cause, calling
 * it directly on the invoking thread.
 */
package io.privonor.wave.dsp.ads

internal class RetrievalErrorCallback(
    private val listener: PrivonorAdsAdLoadListener,
    private val cause: Throwable
) : () -> Unit {
    override fun invoke() {
        listener.onAdLoadFailed(
            PrivonorAdsAdLoadFailureException.RetrievalError(cause)
        )
    }
}
