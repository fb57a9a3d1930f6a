/*
 * Calls each ready listener registered under the given ad's own id with that ad; with none
 * registered, nothing happens.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

class AdReadyNotifier(private val viewModel: FullscreenAdViewModel, private val ad: FullscreenAd) : () -> Unit {
    override fun invoke() {
        viewModel.adStateNotifier.readyListeners[ad.id]?.forEach { it.invoke(ad) }
    }
}
