/*
 * A function object that calls onBannerAdShown; BannerMediationListener runs it through
 * uiExecutor.
 */
package io.privonor.wave.ad.banner

import io.privonor.wave.sdk.banner.PrivonorBannerAdListener

internal class NotifyBannerShown(
  private val listener: PrivonorBannerAdListener
) : () -> Unit {
  override fun invoke() = listener.onBannerAdShown()
}
