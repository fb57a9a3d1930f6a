package io.privonor.wave.dsp.ads

/**
 * Executed to request close event after [FullscreenAdBase.onClose] is triggered.
 */
internal class AdCloseAction(private val ad: FullscreenAdBase) : () -> Unit {
    /**
     * Posted through uiExecutor by FullscreenAdBase.onClose.
     */
    override fun invoke() {
        ad.getFullscreenListener().onAdClosed()
    }
}
