/*
 * Turns the result of a banner ad request into the next placement state on the controller. A
 * response is first checked for banner type, then converted to a mediation banner configuration
 * using the placement's configured size. Success yields BannerConfiguredState with a RetrievedAd
 * stamped with the current time, and each failure path yields BannerErrorState with its own tag.
 * The activity and enabled flag are carried over from the state held when the handler was created.
 */
package io.privonor.wave.ad.banner

import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.ext.adType
import io.privonor.wave.ext.mediationLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.repo.AdResponseCallback
import io.privonor.wave.sdk.PrivonorBannerConfig

internal class BannerLoadResponseHandler(
  val manager: BannerAdController,
  val placementId: String,
  val bannerState: BannerContainer
) : AdResponseCallback {

  override fun onSuccess(response: RequestAdResponse) {
    val requestedAdType: AdType = AdType.BANNER
    val retrievedAdType: AdType = response.adType()

    // A non-banner response stops here with INVALID_LOAD_AD_PLACEMENT, and the message names the
    // requested type, BANNER.
    if (requestedAdType != retrievedAdType) {
      val mismatchException = WaveException(
        message = "Received placement type does not match the requested type: $requestedAdType"
      )
      manager.handleState(
        placementId,
        BannerErrorState(
          activity = bannerState.activity,
          errorTag = "INVALID_LOAD_AD_PLACEMENT",
          exception = mismatchException,
          enabled = bannerState.enabled,
          response = response
        )
      )
      return
    }

    // If no config is stored for the placement, a null size is passed to
    // mediationLoadConfiguration.
    val config: PrivonorBannerConfig? = manager.configs[placementId]
    // A configuration of another subtype fails the safe cast and, like null, falls through to the
    // error branch.
    val mediationConfiguration: MediationAdLoadConfiguration.Banner? =
      response.mediationLoadConfiguration(config?.bannerSize, false) as? MediationAdLoadConfiguration.Banner

    mediationConfiguration?.let {
      manager.handleState(
        placementId,
        BannerConfiguredState(
          bannerState.activity,
          RetrievedAd(response, System.currentTimeMillis()),
          it,
          bannerState.enabled
        )
      )

    } ?: run {
      // This branch is reached when no banner configuration could be built, and the message
      // includes the bidder's advanced_bidding value.
      val advancedBiddingException = WaveException(
        message = "Missing advanced bidding parameters for (${response.bid_response.bidder.advanced_bidding})"
      )
      manager.handleState(
        placementId,
        BannerErrorState(
          activity = bannerState.activity,
          errorTag = "MISSING_ADVANCED_BIDDING_PLACEMENT",
          exception = advancedBiddingException,
          enabled = bannerState.enabled,
          response = response
        )
      )
    }
  }

  /**
   * Request failures are wrapped in a WaveException that keeps the original as its cause. No
   * response exists, so response is null.
   */
  override fun onError(exception: Exception) {
    manager.handleState(
      placementId,
      BannerErrorState(
        activity = bannerState.activity,
        errorTag = "UNKNOWN_LOAD_AD_ERROR",
        exception = WaveException(message = "Error Loading Ad", cause = exception),
        enabled = bannerState.enabled,
        response = null
      )
    )
  }
}
