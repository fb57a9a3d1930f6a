/*
 * Handles a banner click by ad id. It looks up the stored ad and either opens the click URL on the
 * UI thread or marks the ad as clicked. It then reports the click and a click-tracking event with
 * that same URL.
 */
package io.privonor.wave.dsp.domain.banner

import io.privonor.wave.threading.uiExecutor

internal class BannerClickAction(val manager: BannerAdManager, val adId: String, val clickUrl: String) : Function0<Unit> {
  override fun invoke() {
    // A missing entry gives null, which is not true, so an ad that was never clicked goes on.
    val alreadyClicked = manager.clickedAds[adId] == true
    if (!alreadyClicked) {
      // An id with no entry in adsById does nothing, not even the reports below.
      manager.adsById[adId]?.let { ad ->
        if (!ad.clickEnabled) {
          uiExecutor(LaunchUrlTask(ad, clickUrl, manager))
        } else {
          manager.clickedAds[adId] = true
        }
        manager.dspAdStateNotifier.click(ad, listOf(clickUrl), clickUrl, emptyMap())
        manager.dspAdStateNotifier.sendTrackingEvent(ad, listOf(clickUrl), "CLICKTRACKING", emptyMap())
      }
    }
  }
}
