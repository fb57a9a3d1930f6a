/*
 * Shows the about button in the activity's bottom sheet when an about URL exists, and removes it
 * from the layout otherwise.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui

import android.view.View

class AboutButtonVisibilityHandler(private val activity: WaveAdViewActivity) : (Boolean) -> Unit {
    override fun invoke(aboutUrlPresent: Boolean) {
        activity.bottomSheetBinding.buttonAbout.visibility = when (aboutUrlPresent) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }
}
