/*
 * Reports destruction of the ad stored under adId, and an unknown id does nothing.
 */
package io.privonor.wave.dsp.domain.banner

internal class BannerDestroyAction(val manager: BannerAdManager, val adId: String) : Function0<Unit> {
  override fun invoke() {
    manager.adsById[adId]?.let { manager.dspAdStateNotifier.destroyAd(it) }
  }
}
