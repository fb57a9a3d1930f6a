/*
 * When run, moves the placement to an enabled BannerIdleState in the loaded banner's activity.
 */
package io.privonor.wave.ad.banner

internal class ShowBannerTask(
  val manager: BannerAdController,
  val placementId: String,
  private val bannerState: BannerLoadedState
) : () -> Unit {
  override fun invoke() {
    manager.handleState(
      placementId,
      BannerIdleState(bannerState.activity, true)
    )
  }
}
