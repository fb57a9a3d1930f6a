package io.privonor.wave.dsp.ads

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenShowListener
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2

/**
 * Base of rewarded fullscreen ads.
 *
 * See [FullscreenAdBase] for the shared fullscreen implementation.
 *
 * @param retrievedAd basic data about the retrieved ad.
 * @param stateNotifier state tracking implementation.
 * @property rewardedListener public rewarded ad callback implementation.
 */
internal abstract class RewardedFullscreenAd(
    retrievedAd: RetrievedAd,
    stateNotifier: AdStateNotifier,
    val rewardedListener: PrivonorAdsRewardedAdListener,
) : FullscreenAdBase(retrievedAd, stateNotifier, rewardedListener),
    FullscreenShowListener {

    /**
     * Internal reward listeners run synchronously on the calling thread. The public callback is
     * posted later through uiExecutor.
     */
    final override fun grantReward() {
        Logger2.log("Triggering reward")
        stateNotifier.rewardListeners.forEach { listener -> listener.invoke(retrievedAd) }
        uiExecutor(
            RewardGrantAction(this),
        )
    }

    /**
     * Base-class actions for click, close and display reach the rewarded listener through this.
     */
    final override fun getFullscreenListener(): PrivonorAdsFullscreenAdListener {
        return rewardedListener
    }
}
