/*
 * Passes the one stored exception to every error listener registered under the view model's ad id.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

class AdErrorNotifier(private val viewModel: FullscreenAdViewModel, private val error: Exception) : () -> Unit {
    override fun invoke() {
        viewModel.adStateNotifier.errorListeners[viewModel.adId]?.forEach { it.invoke(error) }
    }
}
