package io.privonor.wave.sdk.banner

/**
 * Banner events for the app. The SDK calls them on the main thread.
 */
interface PrivonorBannerAdListener {

    /** An ad was loaded for the placement (also each refreshed ad). */
    fun onBannerAdLoaded()

    /** The adapter reports the banner as shown. */
    fun onBannerAdShown()

    /** Loading failed; without refresh the placement is then destroyed. */
    fun onBannerAdLoadFailed(exception: Exception)

    /** The placement was destroyed and its view removed. */
    fun onBannerAdDismissed()
}
