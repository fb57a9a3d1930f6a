package io.privonor.wave.dsp.ads

/**
 * Listener of PrivonorAds.showInterstitialAd; it adds nothing to the fullscreen callbacks.
 */
interface PrivonorAdsInterstitialAdListener : PrivonorAdsFullscreenAdListener
