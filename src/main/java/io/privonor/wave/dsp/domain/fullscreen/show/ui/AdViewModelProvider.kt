/*
 * Gets the activity's FullscreenAdViewModel, passing the ad id and view type from the launch
 * intent to SdkViewModelFactory in a Bundle. ViewModelProvider returns the instance it already
 * keeps for this activity if one exists, so the factory only matters on first creation.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.FullscreenAdViewModel
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.ui.SdkViewModelFactory

class AdViewModelProvider(private val activity: WaveAdViewActivity) : () -> FullscreenAdViewModel {
    override fun invoke(): FullscreenAdViewModel {
        val adId = activity.intent.getStringExtra("adId")
        val adViewType = activity.intent.getStringExtra("adViewType")
        val bundle = if (adId != null && adViewType != null) {
            Bundle().apply {
                putString("adId", adId)
                putString("adViewType", adViewType)
            }
        } else {
            // Report the missing extras and close the screen
            cpuExecutor(MissingAdInfoReporter)
            // finish() does not stop this method, so a view model is still built, from an empty
            // Bundle.
            activity.finish()
            Bundle()
        }

        val factory = SdkViewModelFactory(activity, bundle)
        return ViewModelProvider(activity, factory).get(FullscreenAdViewModel::class.java)
    }
}
