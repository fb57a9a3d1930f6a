/*
 * Specializes the preload state listener for rewarded video. The rewarded listener also acts as
 * the show listener, and each reward goes first to the notifier's reward listeners and then to the
 * app.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.mediation.MediationAdStateListener
import io.privonor.wave.sdk.PrivonorAdShowListener
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2

internal abstract class RewardedAdHandler(
    retrievedAd: RetrievedAd,
    stateNotifier: AdStateNotifier,
    errorReport: SentryReporter,
    val rewardListener: PrivonorRewardedAdShowListener?
) : PreloadAdStateListener(retrievedAd, stateNotifier, errorReport, rewardListener),
    MediationAdStateListener.VideoRewarded {
    final override val showListener: PrivonorAdShowListener?
        get() = rewardListener

    /**
     * Internal reward listeners run on the calling thread; only the app callback is posted to the
     * UI executor.
     */
    final override fun onUserRewarded() {
        Logger2.info("Triggering reward")
        adStateNotifier.rewardListeners.forEach {
            it(ad)
        }
        uiExecutor {
            // A placement with no reward set reports an amount of 0.
            rewardListener?.onAdRewarded(ad.response.placement.reward?.amount ?: 0f)
        }
    }
}
