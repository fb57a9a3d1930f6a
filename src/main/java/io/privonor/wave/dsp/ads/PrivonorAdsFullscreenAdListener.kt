package io.privonor.wave.dsp.ads

/**
 * Callbacks shared by interstitial and rewarded ads while they are shown; all run on the UI thread.
 */
interface PrivonorAdsFullscreenAdListener {
    fun onAdDisplayed()

    fun onAdClicked()

    fun onAdClosed()

    fun onAdDisplayFailed(exception: PrivonorAdsAdDisplayFailureException)
}
