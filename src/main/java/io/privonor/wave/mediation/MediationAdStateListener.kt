package io.privonor.wave.mediation

/**
 * How an adapter reports what happens to a full-screen ad it shows.
 */
interface MediationAdStateListener {
    interface Interstitial : MediationAdStateListener {
        fun onAdShown()

        fun onAdShowFailed(exception: AdapterAdShowFailureException)

        fun onAdClicked()

        fun onAdPaused()

        fun onAdResumed()

        fun onAdClosed()

        fun onCustomEvent(label: String, trackingUrls: List<String>, extras: Map<String, String>)
    }

    interface VideoRewarded : Interstitial {
        fun onUserRewarded()
    }
}
