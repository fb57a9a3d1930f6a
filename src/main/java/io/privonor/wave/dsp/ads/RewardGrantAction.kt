package io.privonor.wave.dsp.ads

/**
 * Notifies the rewarded listener of the reward after [RewardedFullscreenAd.grantReward] is triggered.
 */
internal class RewardGrantAction(private val ad: RewardedFullscreenAd) : () -> Unit {
    override fun invoke() {
        // With no reward data, the listener still fires, with amount 0 and an empty currency.
        val rewardData = ad.retrievedAd.response.placement.reward
        ad.rewardedListener.onUserRewarded(
            PrivonorAdsReward(
                rewardData?.amount ?: 0F,
                rewardData?.currency ?: "",
            ),
        )
    }
}
