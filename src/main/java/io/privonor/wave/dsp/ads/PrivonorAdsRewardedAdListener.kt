package io.privonor.wave.dsp.ads

/**
 * Listener of PrivonorAds.showRewardedAd: the fullscreen callbacks plus the reward.
 */
interface PrivonorAdsRewardedAdListener : PrivonorAdsFullscreenAdListener {
    fun onUserRewarded(reward: PrivonorAdsReward)
}
