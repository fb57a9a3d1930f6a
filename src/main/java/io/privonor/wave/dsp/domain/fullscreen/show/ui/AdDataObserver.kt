/*
 * Reacts to each new fullscreen ad by moving the ad view controller to its shown state and showing
 * the ad's install prompt if it has one. For VAST ads it also binds the companion and shows the
 * install icon. Null data is logged and then dropped.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui

import android.net.Uri
import android.view.View
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state.ShownState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastUIView
import io.privonor.wave.util.Logger

class AdDataObserver(private val activity: WaveAdViewActivity) : (FullscreenAd?) -> Unit {
    override fun invoke(adData: FullscreenAd?) {
        Logger.debug("WaveAdViewActivity#observeViewModelLiveData: adData is received")
        adData ?: return
        activity.adViewController.value.notifyStateChanged(ShownState)
        adData.prompt?.let { activity.adViewController.value.showInstallPrompt(it) }
        // The companion is bound only when the controller is also a VastUIView; without an icon
        // URL the icon container keeps its previous visibility.
        if(adData is FullscreenAd.Vast) {
            (activity.adViewController.value as? VastUIView)?.bindCompanion(adData)
            adData.installIconUrl?.let {
                activity.adViewBinding().installIcon.setImageURI(Uri.parse(it))
                activity.adViewBinding().videoInstallButtonIconContainer.visibility = View.VISIBLE
            }
        }
    }
}
