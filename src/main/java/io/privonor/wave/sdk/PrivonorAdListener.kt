package io.privonor.wave.sdk

/**
 * The result of loading an interstitial or rewarded ad, on the main thread.
 */
interface PrivonorAdListener {
    fun onComplete(placementId: String)

    fun onError(exception: Exception)
}
