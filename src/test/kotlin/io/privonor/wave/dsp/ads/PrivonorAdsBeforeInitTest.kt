package io.privonor.wave.dsp.ads

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Calls made before PrivonorAds.initialize (own class: initialization cannot be undone). */
@RunWith(RobolectricTestRunner::class)
class PrivonorAdsBeforeInitTest {

    /** D2, D3, D4 before init: an empty token and NotInitialized load failures, given at once. */
    @Test
    fun callsBeforeInitialize() {
        val seen = mutableListOf<Any>()
        val listener = object : PrivonorAdsAdLoadListener {
            override fun onAdLoaded() { seen += "loaded" }
            override fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException) { seen += exception.javaClass }
        }
        PrivonorAds.getBidToken { seen += "token '$it'" }
        PrivonorAds.loadInterstitialAdFromToken("interstitial", "interstitial", listener)
        PrivonorAds.loadRewardedAdFromToken("rewarded", "rewarded", listener)
        val notInitialized = PrivonorAdsAdLoadFailureException.NotInitialized::class.java
        assertEquals(listOf("token ''", notInitialized, notInitialized), seen)
    }
}
