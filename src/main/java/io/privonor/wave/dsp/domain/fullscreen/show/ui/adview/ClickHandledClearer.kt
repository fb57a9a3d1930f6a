/*
 * Resets the view model's clickHandled flag to false when run.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

class ClickHandledClearer(private val viewModel: FullscreenAdViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clickHandled = false
    }
}
