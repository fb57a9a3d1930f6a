package io.privonor.wave.dsp.ads

import io.privonor.wave.dsp.domain.fullscreen.load.WrappedLoadException

/**
 * Executed to request a load failed with error callback.
 */
internal class LoadFailedAction(
    private val listener: PrivonorAdsAdLoadListener,
    private val error: WrappedLoadException,
) : () -> Unit {
    /**
     * Wraps the internal load exception in the public LoadError type before it reaches the
     * listener.
     */
    override fun invoke() {
        listener.onAdLoadFailed(
            PrivonorAdsAdLoadFailureException.LoadError(error),
        )
    }
}
