package io.privonor.wave.ad.preloading

import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.ext.toAdType
import io.privonor.wave.ext.toLoadConfiguration
import io.privonor.wave.repo.AdResponseCallback

/**
 * Handles the response of an ad load call for a placement.
 *
 * On success, checks that the returned ad type matches the requested one and that the
 * advanced bidding parameters are present, and stores the placement state accordingly.
 *
 * On error, marks the placement as failed.
 */
internal class AdLoadCallback(
    val adType: AdType,
    val preloader: AdHandler,
    val placementId: String
) : AdResponseCallback {
    /**
     * Every path stores a placement state first and then calls loadAd, so loadAd always runs after
     * the new state is set.
     */
    override fun onSuccess(response: RequestAdResponse) {
        // A response for a different ad type fails the placement instead of being stored.
        if (adType != response.toAdType()) {
            val message = "Received placement type does not match the requested type: $adType"

            val error = WaveException(message)

            preloader.placementStates[placementId] =
                PreloadFailed("INVALID_LOAD_AD_PLACEMENT", error, response)
            preloader.loadAd(placementId, adType)
            return
        }

        // A null configuration is recorded as missing advanced bidding parameters.
        val loadConfig = response.toLoadConfiguration(null, false)

        if (loadConfig != null) {
            // The receipt time is taken here and kept with the response.
            preloader.placementStates[placementId] = PreloadRetrieved(
                RetrievedAd(
                    response,
                    System.currentTimeMillis()
                ),
                loadConfig
            )
            preloader.loadAd(placementId, adType)
        } else {
            val missingBiddingParams =
                "Missing advanced bidding parameters for (${response.bid_response.bidder.advanced_bidding})"

            val error = WaveException(missingBiddingParams)

            preloader.placementStates[placementId] =
                PreloadFailed("MISSING_ADVANCED_BIDDING_PLACEMENT", error, response)
            preloader.loadAd(placementId, adType)
        }
    }

    override fun onError(exception: Exception) {
        val error = WaveException(
            "Error Loading Ad",
            exception
        )
        // No response exists on this path, so the failure carries null.
        preloader.placementStates[placementId] = PreloadFailed("UNKNOWN_LOAD_AD_ERROR", error, null)
        preloader.loadAd(placementId, adType)
    }
}
