/*
 * Runs this ad's completion listeners registered under its id first, then the global completion
 * listeners, passing each the ad.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

internal class AdCompletionListenersNotifier(
    private val viewModel: FullscreenAdViewModel,
    private val ad: FullscreenAd
) : () -> Unit {
    override fun invoke() = with(viewModel.adStateNotifier) {
        completionListenersByAdId[ad.id]?.forEach { it(ad) }
        completionListeners.forEach { it(ad) }
    }
}
