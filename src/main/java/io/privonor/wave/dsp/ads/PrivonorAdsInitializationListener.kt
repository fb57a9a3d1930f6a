package io.privonor.wave.dsp.ads

/**
 * Told once PrivonorAds.initialize has finished its background setup; called on the UI thread, or
 * at once on the caller's thread when the SDK was already initialized.
 */
interface PrivonorAdsInitializationListener {
    fun onInitializationCompleted()
}
