/*
 * Looks up the view model's ad id in the ads holder. A found ad is stored as the current ad and
 * posted as the ad state. A missing one posts ad-not-found and sends an IllegalArgumentException
 * to that id's error listeners.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

class AdLookupAction(private val viewModel: FullscreenAdViewModel) : () -> Unit {
    override fun invoke() {
        val ad = viewModel.adsHolder.ads[viewModel.adId]
        if (ad != null) {
            viewModel.currentAd.set(ad)
            viewModel.mutableAdState.postValue(ad)
        } else {
            val error = IllegalArgumentException("Unable to get ad data with the provided id")

            viewModel.mutableAdNotFound.postValue(true)

            viewModel.adStateNotifier.errorListeners[viewModel.adId]?.forEach { it.invoke(error) }
        }
    }
}
