package io.privonor.wave.ad.preloading

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ad.banner.FULL_LOAD_TIMEOUT_MILLISECONDS
import io.privonor.wave.ext.toAdType
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.threading.cpuExecutor

/**
 * Subclasses must also be PreloadRequest. Both callbacks cast this and throw ClassCastException
 * otherwise.
 */
abstract class PreloadTimeoutListener : MediationAdLoadListener.Preloading {
    // Only the first load result (or the timeout) is handled.
    @JvmField
    var pending = true

    /**
     * The timer starts at construction, not when the load begins.
     */
    init {
        // Reports a timeout failure if the ad has not finished loading after 60 seconds.
        cpuExecutor(
            FULL_LOAD_TIMEOUT_MILLISECONDS.toLong(),
            block = TimeoutFailureNotifier(this)
        )
    }

    override fun onAdLoaded() {
        if (!pending) return
        pending = false
        this as PreloadRequest
        // Stores the ad under a key such as "p1_RETRIEVED_AD" for placementId "p1".
        preloader.sharedPref.putJson(
            listOf(placementId, "RETRIEVED_AD").joinToString("_"),
            retrievedAd,
            RetrievedAd::class.java
        )
        // State is updated before loadAd, so that call sees PreloadReady.
        preloader.placementStates[placementId] = PreloadReady(retrievedAd)

        preloader.loadAd(placementId, retrievedAd.response.toAdType())
    }

    override fun onAdLoadFailed(exception: AdapterAdLoadFailureException) {
        if (!pending) return
        pending = false
        this as PreloadRequest
        // The adapter error or the timeout is recorded with the ad response before loadAd runs
        // again.
        preloader.placementStates[placementId] = PreloadFailed(
            errorTag = "ERROR_HANDLE_LOAD_BY_ADAPTER",
            exception = exception,
            response = retrievedAd.response,
        )
        preloader.loadAd(placementId, retrievedAd.response.toAdType())
    }

}
