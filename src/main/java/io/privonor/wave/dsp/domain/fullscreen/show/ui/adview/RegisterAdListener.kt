package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

class RegisterAdListener(
    private val viewModel: FullscreenAdViewModel,
    private val ad: FullscreenAd,
    private val listeners: List<String>,
    private val adId: String,
    private val extras: Map<*, *>
) : () -> Unit {
    /**
     * Arguments are forwarded as given. UnregisterAdListener takes the same set.
     */
    override fun invoke() {
        viewModel.adStateNotifier.registerListeners(ad, listeners, adId, extras)
    }
}
