/*
 * The banner state after a matching response has become a mediation banner configuration. It keeps
 * the retrieved ad and that configuration for the load.
 */
package io.privonor.wave.ad.banner

import android.app.Activity
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.mediation.MediationAdLoadConfiguration

internal class BannerConfiguredState(
  activity: Activity,
  val retrievedAd: RetrievedAd,
  val mediationConfiguration: MediationAdLoadConfiguration.Banner,
  enabled: Boolean
) : BannerContainer(activity, enabled)
