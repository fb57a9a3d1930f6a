/*
 * A function object that passes its stored exception to the listener's onBannerAdLoadFailed when
 * invoked.
 */
package io.privonor.wave.ad.banner

import io.privonor.wave.sdk.banner.PrivonorBannerAdListener

internal class NotifyBannerLoadFailed(
  private val listener: PrivonorBannerAdListener,
  private val exception: Exception
) : () -> Unit {
  override fun invoke() = listener.onBannerAdLoadFailed(exception)
}
