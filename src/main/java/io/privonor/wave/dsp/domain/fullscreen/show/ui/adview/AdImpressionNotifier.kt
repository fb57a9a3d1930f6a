package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

class AdImpressionNotifier(private val ad: FullscreenAd, private val viewModel: FullscreenAdViewModel) : () -> Unit {
    override fun invoke() {
        // Listeners fire only if the impression is pending. Close is posted regardless.
        if (ad.impressionPending) {
            viewModel.adStateNotifier.impressionListeners[ad.id]?.forEach { it.invoke(ad) }
            // Reported once: a later close of the same screen fires no second impression.
            ad.impressionPending = false
        }
        viewModel.mutableCloseEvents.postValue(null)
    }
}
