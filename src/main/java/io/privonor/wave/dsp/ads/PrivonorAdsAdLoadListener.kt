/*
 * Reports the outcome of a token load: success, or failure with a typed reason.
 */
package io.privonor.wave.dsp.ads

/**
 * Result of loadInterstitialAdFromToken / loadRewardedAdFromToken.
 */
interface PrivonorAdsAdLoadListener {
    fun onAdLoaded()

    fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException)
}
