/*
 * A load listener for one banner placement that forwards adapter click, shown and custom events to
 * the controller's notifier, each tied to the configured state's retrieved ad. The shown event
 * also goes to the placement's public listener, if one is registered, through uiExecutor.
 */
package io.privonor.wave.ad.banner

import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.ad.state.CustomAdEvent
import io.privonor.wave.threading.uiExecutor

internal class BannerMediationListener(
  val manager: BannerAdController,
  val placementId: String,
  val config: BannerConfiguredState
) : BannerLoadCallback() {

  override fun onAdClicked() =
    manager.adStateNotifier.notifyClicked(config.retrievedAd)

  override fun onAdShown() {
    manager.adStateNotifier.notifyShown(config.retrievedAd)

    manager.listeners[placementId]?.let {
      uiExecutor(NotifyBannerShown(it))
    }
  }

  override fun onCustomEvent(
    label: String,
    trackingUrls: List<String>,
    extras: Map<String, String>
  ) {
    manager.adStateNotifier.notifyCustomEvent(
      adEvent = CustomAdEvent(config.retrievedAd, label, trackingUrls, extras)
    )
  }
}
