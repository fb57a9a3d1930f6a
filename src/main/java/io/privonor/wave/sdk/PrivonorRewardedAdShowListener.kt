package io.privonor.wave.sdk

interface PrivonorRewardedAdShowListener : PrivonorAdShowListener {
    /** amount is the placement's reward, 0 when it has none. */
    fun onAdRewarded(amount: Float)
}
