/*
 * Bridges the fullscreen loader's outcome to the mediation load listener for a rewarded ad:
 * prepare reports success as onAdLoaded, and a wrapped load error becomes a mediation load
 * failure.
 */
package io.privonor.wave.dsp.adapter.rewarded

import io.privonor.wave.dsp.domain.fullscreen.load.FullscreenLoadListener
import io.privonor.wave.dsp.domain.fullscreen.load.WrappedLoadException
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.MediationAdLoadListener

internal class RewardedLoadCallback(
    private val listener: MediationAdLoadListener.Preloading,
) : FullscreenLoadListener {

    override fun prepare() {
        listener.onAdLoaded()
    }

    override fun onLoadFailed(exception: WrappedLoadException) {
        // A null message is swapped for empty text so the mediation exception can be built, and
        // the wrapped exception is kept as its cause.
        listener.onAdLoadFailed(AdapterAdLoadFailureException(exception.message ?: "", exception))
    }
}
