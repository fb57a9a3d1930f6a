/*
 * A function object that calls the listener's onBannerAdDismissed when invoked.
 */
package io.privonor.wave.ad.banner

import io.privonor.wave.sdk.banner.PrivonorBannerAdListener

internal class NotifyBannerDismissed(
  private val listener: PrivonorBannerAdListener
) : () -> Unit {
  override fun invoke() = listener.onBannerAdDismissed()
}
