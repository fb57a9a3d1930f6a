/*
 * Turns the generic preload call into a typed interstitial load and adds showAd, which later shows
 * the ad loaded under the same request id in an activity.
 */
package io.privonor.wave.mediation.adapter

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdStateListener

abstract class InterstitialAdapter : PreloadingAdAdapter() {
    override val type: AdType = AdType.INTERSTITIAL

    /**
     * Every preload lands here through the final override below; a configuration of another kind
     * fails that cast with ClassCastException.
     */
    abstract fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration.Interstitial,
        listener: MediationAdLoadListener.Preloading
    )

    // The preloader only holds the configuration the response gave; for an interstitial ad that
    // is the interstitial one.
    final override fun loadAd(
        id: String,
        loadConfiguration: MediationAdLoadConfiguration,
        listener: MediationAdLoadListener.Preloading
    ) = loadAd(id, loadConfiguration as MediationAdLoadConfiguration.Interstitial, listener)

    abstract fun showAd(
        id: String,
        activity: Activity,
        listener: MediationAdStateListener.Interstitial
    )
}
