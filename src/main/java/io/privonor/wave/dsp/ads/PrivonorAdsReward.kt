package io.privonor.wave.dsp.ads

/**
 * The placement's reward; amount 0 and an empty currency when the placement sets none.
 */
data class PrivonorAdsReward(val amount: Float, val currency: String)
