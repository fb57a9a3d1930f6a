/*
 * Builds the ad view from the view model's ad type: MRAID ads get a MraidUIView, and every other
 * type gets a VastUIView, which must therefore be a MraidUIView subtype. Both receive the same
 * view model, the activity's ad view binding, and the shared MRAID state and OM session manager.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui

import io.privonor.wave.dsp.di.Dependencies
import io.privonor.wave.dsp.domain.fullscreen.FullscreenType
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidUIView
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastUIView

class AdViewFactory(private val activity: WaveAdViewActivity) : () -> MraidUIView {
    override fun invoke(): MraidUIView {
        return when (activity.viewModel.value.stateHandler.adType()) {
            FullscreenType.MRAID -> MraidUIView(
                activity.viewModel.value,
                activity.adViewBinding(),
                Dependencies.mraidAdState.value, Dependencies.omSessionManager.value
            )

            else -> VastUIView(
                activity.viewModel.value,
                activity.adViewBinding(),
                Dependencies.mraidAdState.value, Dependencies.omSessionManager.value
            )
        }
    }
}
