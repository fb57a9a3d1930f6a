package io.privonor.wave.dsp.ads

/**
 * Executed to request a successful loaded callback.
 */
internal class AdLoadedCallbackAction(private val listener: PrivonorAdsAdLoadListener) :
    () -> Unit {
    /**
     * Holds the listener so onAdLoaded can be run later as a plain function.
     */
    override fun invoke() {
        listener.onAdLoaded()
    }
}
