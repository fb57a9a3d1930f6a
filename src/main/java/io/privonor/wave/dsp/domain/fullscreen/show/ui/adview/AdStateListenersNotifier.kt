/*
 * Runs this ad's state listeners registered under its id first, then the global state listeners,
 * passing each the ad.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

internal class AdStateListenersNotifier(
    private val viewModel: FullscreenAdViewModel,
    private val ad: FullscreenAd
) : () -> Unit {
    override fun invoke() = with(viewModel.adStateNotifier) {
        stateListenersByAdId[ad.id]?.forEach { it(ad) }
        stateListeners.forEach { it(ad) }
    }
}
