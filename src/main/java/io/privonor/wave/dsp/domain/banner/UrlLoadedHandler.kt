/*
 * Given a url, launches it through LaunchUrlTask on the UI thread; given null, removes the ad from
 * clickedAds instead.
 */
package io.privonor.wave.dsp.domain.banner

import io.privonor.wave.threading.uiExecutor

internal class UrlLoadedHandler(
    private val controller: BannerAdManager,
    private val ad: BannerAd
): (String?) -> Unit {
    override fun invoke(url: String?) {
        if (url != null) {
            uiExecutor(LaunchUrlTask(ad, url, controller))
        } else {
            controller.clickedAds.remove(ad.id)
        }
    }
}
