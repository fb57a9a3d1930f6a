package io.privonor.wave.dsp.ads

/**
 * Executed to request click event after [onAdClicked] is triggered.
 */
internal class AdClickAction(private val ad: FullscreenAdBase) : () -> Unit {
    /**
     * Posted through uiExecutor by FullscreenAdBase.onAdClicked.
     */
    override fun invoke() {
        ad.getFullscreenListener().onAdClicked()
    }
}
