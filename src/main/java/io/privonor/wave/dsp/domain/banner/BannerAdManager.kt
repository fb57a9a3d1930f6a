/*
 * Shared state for the banner actions: loaded ads and click flags by ad id, plus the notifier and
 * OM script provider they call through; construction also registers lifecycle callbacks bound to
 * this manager.
 */
package io.privonor.wave.dsp.domain.banner

import io.privonor.wave.dsp.domain.AdStateNotifier
import io.privonor.wave.dsp.omsdk.OmsdkJsProvider
import io.privonor.wave.internal.ActivityLifecycleNotifier
import io.privonor.wave.sentry.SentryReporter

internal class BannerAdManager(
  val dspAdStateNotifier: AdStateNotifier,
  val sentry: SentryReporter,
  val omJsProvider: OmsdkJsProvider,
  activityLifecycleNotifier: ActivityLifecycleNotifier
) {

  val adsById: LinkedHashMap<String, BannerAd> = LinkedHashMap()

  /**
   * Only BannerClickAction sets an entry to true, and a missing entry counts as not clicked.
   */
  val clickedAds: LinkedHashMap<String, Boolean> = LinkedHashMap()

  init {
    activityLifecycleNotifier.listeners.add(BannerLifecycleCallbacks(this))
  }
}
