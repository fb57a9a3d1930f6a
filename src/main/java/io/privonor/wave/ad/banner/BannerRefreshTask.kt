/*
 * When invoked, asks the banner controller to show the placement's ad.
 */
package io.privonor.wave.ad.banner

internal class BannerRefreshTask(
    val manager: BannerAdController,
    val placementId: String
) : () -> Unit {
    override fun invoke() {
        manager.showAd(placementId)
    }
}
