package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

class UnregisterAdListener(
    private val viewModel: FullscreenAdViewModel,
    private val ad: FullscreenAd,
    private val listeners: List<*>?,
    private val adId: String?,
    private val extras: Map<*, *>
) : () -> Unit {
    /**
     * Mirrors RegisterAdListener: pass the same ad, listeners, id and extras used to register.
     */
    override fun invoke() {
        viewModel.adStateNotifier.unregisterListeners(ad, listeners, adId, extras)
    }
}
