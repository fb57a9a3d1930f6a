/*
 * Turns the generic preload call into a typed rewarded-video load and adds showAd, which later
 * shows the ad loaded under the same request id in an activity.
 */
package io.privonor.wave.mediation.adapter

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdStateListener

abstract class VideoRewardedAdapter : PreloadingAdAdapter() {
    override val type: AdType = AdType.VIDEO_REWARDED

    /**
     * Every preload lands here through the final override below; a configuration of another kind
     * fails that cast with ClassCastException.
     */
    abstract fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration.VideoRewarded,
        listener: MediationAdLoadListener.Preloading
    )

    // The preloader only holds the configuration the response gave; for a rewarded ad that is the
    // rewarded one.
    final override fun loadAd(
        id: String,
        loadConfiguration: MediationAdLoadConfiguration,
        listener: MediationAdLoadListener.Preloading
    ) = loadAd(id, loadConfiguration as MediationAdLoadConfiguration.VideoRewarded, listener)

    /**
     * Its rewarded listener adds onUserRewarded to the interstitial events.
     */
    abstract fun showAd(
        id: String,
        activity: Activity,
        listener: MediationAdStateListener.VideoRewarded
    )
}
