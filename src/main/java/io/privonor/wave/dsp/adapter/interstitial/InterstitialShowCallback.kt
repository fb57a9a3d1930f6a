/*
 * Forwards the fullscreen show events of an interstitial to the mediation interstitial state
 * listener, one listener call per event, and keeps no state of its own. WaveInterstitialAdapter
 * creates one instance per showAd call and binds it to the stored ad before the ad activity
 * starts.
 */
package io.privonor.wave.dsp.adapter.interstitial

import io.privonor.wave.dsp.domain.CustomEvent
import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenShowCallback
import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenShowException
import io.privonor.wave.mediation.AdapterAdShowFailureException
import io.privonor.wave.mediation.MediationAdStateListener

internal class InterstitialShowCallback(
    private val listener: MediationAdStateListener.Interstitial,
) : FullscreenShowCallback {
    override fun onEvent(event: CustomEvent) {
        // Custom events pass through unchanged as name, value and extras.
        listener.onCustomEvent(event.name, event.value, event.extras)
    }

    override fun onResumed() = listener.onAdResumed()

    override fun onPresented() = listener.onAdPaused()

    override fun onAdClicked() = listener.onAdClicked()

    override fun onAdDisplayed() = listener.onAdShown()

    override fun onClose() = listener.onAdClosed()

    override fun onDisplayFailed(exception: FullscreenShowException) =
        listener.onAdShowFailed(AdapterAdShowFailureException(exception.message ?: "", exception))
}
