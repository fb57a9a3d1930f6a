package io.privonor.wave.dsp.ads

/**
 * Executed to request display event after [onAdDisplayed] is triggered.
 */
internal class AdDisplayedAction(private val ad: FullscreenAdBase) : () -> Unit {
    /**
     * Posted through uiExecutor by FullscreenAdBase.onAdDisplayed.
     */
    override fun invoke() {
        ad.getFullscreenListener().onAdDisplayed()
    }
}
