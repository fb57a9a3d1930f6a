/*
 * Replaces the countdown with one button. CLOSE selects the close button and SKIP the skip-video
 * button, which is then made visible and enabled. Its icon follows skipType, whichever button was
 * chosen.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import android.view.View
import io.privonor.wave.R
import io.privonor.wave.dsp.domain.fullscreen.vast.UIOptions

internal class SkipButtonUpdater(
    private val buttonType: AdViewAction,
    private val controller: AdViewController,
    private val skipType: UIOptions.SkipButton.SkipButtonAction
) : () -> Unit {
    override fun invoke() {
        val target = when (buttonType) {
            AdViewAction.CLOSE -> controller.binding.close
            AdViewAction.SKIP -> controller.binding.skipVideo
        }

        // All three controls are hidden first, so only the target is visible afterwards, whatever
        // was shown before.
        controller.binding.run {
            countdownClose.visibility = View.GONE
            close.visibility = View.GONE
            skipVideo.visibility = View.GONE
        }

        target.apply { visibility = View.VISIBLE; isEnabled = true }

        target.setImageResource(
            when (skipType) {
                UIOptions.SkipButton.SkipButtonAction.FAST_FORWARD ->
                    R.drawable.ic_privonor_full_ad_fast_forward
                UIOptions.SkipButton.SkipButtonAction.SKIP ->
                    R.drawable.ic_privonor_full_ad_skip
                UIOptions.SkipButton.SkipButtonAction.CLOSE ->
                    R.drawable.ic_privonor_full_ad_close
            }
        )
    }
}
