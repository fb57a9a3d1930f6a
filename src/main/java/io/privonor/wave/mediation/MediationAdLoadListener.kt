package io.privonor.wave.mediation

import android.view.View

/**
 * How an adapter reports the result of a load.
 */
interface MediationAdLoadListener {
    fun onAdLoadFailed(exception: AdapterAdLoadFailureException)

    /** A full-screen ad that is loaded now and shown later. */
    interface Preloading : MediationAdLoadListener {
        fun onAdLoaded()
    }

    /** A banner: its view is handed over once loaded, and it reports its own shows and clicks. */
    interface Banner : MediationAdLoadListener {
        fun onAdLoaded(view: View)

        fun onAdClicked()

        fun onAdShown()

        fun onCustomEvent(label: String, trackingUrls: List<String>, extras: Map<String, String>)
    }
}
