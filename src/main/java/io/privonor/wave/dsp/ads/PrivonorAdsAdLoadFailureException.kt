package io.privonor.wave.dsp.ads

import io.privonor.wave.dsp.domain.fullscreen.load.WrappedLoadException

/**
 * Why an ad could not be loaded from a token.
 */
sealed class PrivonorAdsAdLoadFailureException(message: String, cause: Throwable? = null) :
    Exception(message, cause) {

    /** A load was asked for before PrivonorAds.initialize. */
    class NotInitialized : PrivonorAdsAdLoadFailureException("PrivonorAds is not initialized")

    /** The token's ad is of another type than the one asked for (interstitial vs rewarded). */
    class AdTypeMismatch :
        PrivonorAdsAdLoadFailureException("The ad type of the token does not match the requested type")

    /** The ad could not be fetched for lack of a connection. */
    class ConnectionError : PrivonorAdsAdLoadFailureException("No connection to the ad server")

    /** The server call failed or answered with an error. */
    class RetrievalError(cause: Throwable) :
        PrivonorAdsAdLoadFailureException("The ad could not be retrieved", cause)

    /** The ad was fetched but its content (VAST, media, MRAID) could not be prepared. */
    class LoadError(cause: WrappedLoadException) :
        PrivonorAdsAdLoadFailureException("The ad could not be loaded", cause)
}
