package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.dsp.domain.AdStateNotifier

/**
 * Registers ClickUrlPoster as a click-URL listener for this view model's ad id.
 */
class ClickUrlListenerRegistrar(private val viewModel: FullscreenAdViewModel) : () -> Unit {
    override fun invoke() {
        // Adds the action to the listeners kept for this ad id
        AdStateNotifier.addListener(
            viewModel.adStateNotifier.clickUrlListeners,
            viewModel.adId,
            ClickUrlPoster(viewModel)
        )
    }
}
