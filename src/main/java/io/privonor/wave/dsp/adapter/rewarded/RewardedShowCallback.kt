/*
 * Forwards the fullscreen show events of a rewarded ad to the mediation rewarded-video state
 * listener, one listener call per event, and keeps no state of its own. WaveRewardedAdapter
 * creates one instance per showAd call and binds it to the stored ad before launching the ad
 * activity.
 */
package io.privonor.wave.dsp.adapter.rewarded

import io.privonor.wave.dsp.domain.CustomEvent
import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenShowException
import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenShowListener
import io.privonor.wave.mediation.AdapterAdShowFailureException
import io.privonor.wave.mediation.MediationAdStateListener

internal class RewardedShowCallback(
    private val listener: MediationAdStateListener.VideoRewarded,
) : FullscreenShowListener {
    /**
     * The reward is reported only when the show flow calls grantReward; this class does not decide
     * when the user has earned it.
     */
    override fun grantReward() = listener.onUserRewarded()

    override fun onResumed() = listener.onAdResumed()

    override fun onPresented() = listener.onAdPaused()

    override fun onAdClicked() = listener.onAdClicked()

    override fun onAdDisplayed() = listener.onAdShown()

    override fun onClose() = listener.onAdClosed()

    /**
     * Mediation learns of the close through onClose alone; nothing more is due on dismissal.
     */
    override fun onDismissed() = Unit

    override fun onEvent(event: CustomEvent) {
        // Custom events pass through unchanged as name, value and extras.
        listener.onCustomEvent(event.name, event.value, event.extras)
    }

    override fun onDisplayFailed(exception: FullscreenShowException) =
        listener.onAdShowFailed(AdapterAdShowFailureException(exception.message ?: "", exception))
}
