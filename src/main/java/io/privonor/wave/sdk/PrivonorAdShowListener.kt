package io.privonor.wave.sdk

/**
 * What happens to a shown interstitial or rewarded ad.
 */
interface PrivonorAdShowListener {
    fun onShow()

    fun onClose()

    fun onError(exception: Exception)

    /** The loaded ad expired before it could be shown; onError follows. */
    fun onAdExpired()
}
