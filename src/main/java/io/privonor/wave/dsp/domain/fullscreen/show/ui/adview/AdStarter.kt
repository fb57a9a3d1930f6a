/*
 * Hands the given ad to the view model's ad state notifier to start it.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

class AdStarter(private val viewModel: FullscreenAdViewModel, private val ad: FullscreenAd) : () -> Unit {
    override fun invoke() {
        viewModel.adStateNotifier.start(ad)
    }
}
