package io.privonor.wave.dsp.ads

import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenShowException

/**
 * Why a loaded ad could not be shown.
 */
sealed class PrivonorAdsAdDisplayFailureException(message: String, cause: Throwable? = null) :
    Exception(message, cause) {

    /** No network when the show was asked for; the ad stays loaded. */
    class ConnectionError : PrivonorAdsAdDisplayFailureException("No network connection")

    /** The loaded ad's bid has expired. */
    class AdExpired : PrivonorAdsAdDisplayFailureException("The ad has expired")

    /** No ad is loaded for the placement (or the listener does not fit its type). */
    class NotAvailable : PrivonorAdsAdDisplayFailureException("No ad is available for the placement")

    /** The ad screen failed while showing the ad. */
    class ShowError(cause: FullscreenShowException) :
        PrivonorAdsAdDisplayFailureException("The ad could not be shown", cause)
}
