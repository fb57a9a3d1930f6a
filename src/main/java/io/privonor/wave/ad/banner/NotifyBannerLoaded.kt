/*
 * A function object that calls the listener's onBannerAdLoaded when invoked.
 */
package io.privonor.wave.ad.banner

import io.privonor.wave.sdk.banner.PrivonorBannerAdListener

internal class NotifyBannerLoaded(
  private val listener: PrivonorBannerAdListener
) : () -> Unit {
  override fun invoke() = listener.onBannerAdLoaded()
}
