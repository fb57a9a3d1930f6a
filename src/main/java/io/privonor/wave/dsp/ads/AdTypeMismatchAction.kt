package io.privonor.wave.dsp.ads

/**
 * Executed to request a load failed with type mismatch callback.
 */
internal class AdTypeMismatchAction(private val listener: PrivonorAdsAdLoadListener) : () -> Unit {
    /**
     * A new AdTypeMismatch exception is created on every invocation.
     */
    override fun invoke() {
        listener.onAdLoadFailed(
            PrivonorAdsAdLoadFailureException.AdTypeMismatch(),
        )
    }
}
