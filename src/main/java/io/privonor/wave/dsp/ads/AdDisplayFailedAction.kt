package io.privonor.wave.dsp.ads

import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenShowException

/**
 * Executed to request display failed event after [onDisplayFailed] is triggered.
 */
internal class AdDisplayFailedAction(
    private val ad: FullscreenAdBase,
    private val exception: FullscreenShowException,
) : () -> Unit {
    /**
     * Wraps the internal show exception in the public ShowError type before it reaches the
     * listener.
     */
    override fun invoke() {
        ad.getFullscreenListener()
            .onAdDisplayFailed(PrivonorAdsAdDisplayFailureException.ShowError(exception))
    }
}
