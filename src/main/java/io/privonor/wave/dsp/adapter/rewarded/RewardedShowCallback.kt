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
     * The reward event is forwarded unchanged; only the rewarded flow has it.
     */
    override fun onUserRewarded() = listener.onUserRewarded()

    override fun onAdResumed() = listener.onAdResumed()

    override fun onAdPaused() = listener.onAdPaused()

    override fun onAdClicked() = listener.onAdClicked()

    override fun onAdShown() = listener.onAdShown()

    override fun onClose() = listener.onAdClosed()

    override fun onCustomEvent(event: CustomEvent) {
        listener.onCustomEvent(event.name, event.value, event.extras)
    }

    /**
     * A null message becomes an empty string; the original exception is kept as the cause.
     */
    override fun onShowFailed(exception: FullscreenShowException) =
        listener.onAdShowFailed(AdapterAdShowFailureException(exception.message ?: "", exception))
}
