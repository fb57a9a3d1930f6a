package io.privonor.wave.ext

import io.privonor.wave.ad.AdType
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.api.third_party.iab.openrtb.v2.APIFramework
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.sdk.banner.PrivonorBannerSize

/**
 * What an ad response says about the ad it carries. The code reads these under several names
 * (object members from Java-style callers, extensions elsewhere); each name ends here.
 */
object AdExtensions {
    /** The SDK's ad format for the response's placement type. */
    @JvmStatic
    fun adType(response: RequestAdResponse): AdType = when (response.placement.type) {
        PlacementType.BANNER -> AdType.BANNER
        PlacementType.VIDEO_INTERSTITIAL -> AdType.INTERSTITIAL
        PlacementType.VIDEO_REWARDED -> AdType.VIDEO_REWARDED
    }

    @JvmStatic
    fun getAdType(response: RequestAdResponse): AdType = adType(response)

    /**
     * True for a video creative: VAST markup that is not declared MRAID, the same test the
     * full-screen loader uses to choose the VAST path.
     */
    @JvmStatic
    fun isVideo(response: RequestAdResponse): Boolean =
        response.bid_response.api != APIFramework.MRAID_2 &&
            response.bid_response.adm.run { contains("<VAST") && contains("</VAST>") }

    /** HTML (MRAID) creatives get the Open Measurement script and session; video ones are measured natively. */
    @JvmStatic
    fun usesOmSdk(response: RequestAdResponse): Boolean = response.bid_response.api == APIFramework.MRAID_2

    /** Rewarded video must play out to earn the reward; other formats may be skipped. */
    @JvmStatic
    fun isSkipAllowed(response: RequestAdResponse): Boolean = adType(response) != AdType.VIDEO_REWARDED

    /** A response that carries markup to show. */
    @JvmStatic
    fun isValidResponse(response: RequestAdResponse): Boolean = response.bid_response.adm.isNotBlank()
}

fun RequestAdResponse.adType(): AdType = AdExtensions.adType(this)

fun RequestAdResponse.getAdType(): AdType = AdExtensions.adType(this)

fun RequestAdResponse.toAdType(): AdType = AdExtensions.adType(this)

fun RequestAdResponse.isVideo(): Boolean = AdExtensions.isVideo(this)

fun RequestAdResponse.usesOmSdk(): Boolean = AdExtensions.usesOmSdk(this)

fun RequestAdResponse.shouldInjectScript(): Boolean = AdExtensions.usesOmSdk(this)

fun RequestAdResponse.isSkipAllowed(): Boolean = AdExtensions.isSkipAllowed(this)

/** One line for logs: the placement, its type, the auction and the winning bidder. */
fun RequestAdResponse.toLogString(): String =
    "RequestAdResponse(request_id=$request_id, placement=${placement.id}, type=${placement.type}, " +
        "auction=${bid_response.id}, bidder=${bid_response.bidder.name}, " +
        "advanced_bidding=${bid_response.bidder.advanced_bidding})"

/**
 * What a mediation adapter needs to load this ad: the whole response, encoded and carried as an
 * ISO-8859-1 string under "extra-ad-response" (decoded by dsp decodeAdResponse), in the
 * configuration of the response's format. [isCached] tells the adapter the response came from the
 * placement's cache rather than a fresh request. Null when the winning bidder is one the SDK has
 * no bidding parameters for (UNSUPPORTED).
 */
fun RequestAdResponse.toLoadConfiguration(
    bannerSize: PrivonorBannerSize?,
    isCached: Boolean,
): MediationAdLoadConfiguration? {
    if (bid_response.bidder.advanced_bidding == AdvancedBidding.UNSUPPORTED) return null
    val extras: Map<String, Any?> = mapOf(
        "extra-ad-response" to String(RequestAdResponse.ADAPTER.encode(this), Charsets.ISO_8859_1)
    )
    return when (adType()) {
        AdType.BANNER -> MediationAdLoadConfiguration.Banner(extras, isCached, bannerSize)
        AdType.INTERSTITIAL -> MediationAdLoadConfiguration.Interstitial(extras, isCached)
        AdType.VIDEO_REWARDED -> MediationAdLoadConfiguration.VideoRewarded(extras, isCached)
    }
}

fun RequestAdResponse.mediationLoadConfiguration(bannerSize: PrivonorBannerSize?, isCached: Boolean) =
    toLoadConfiguration(bannerSize, isCached)

fun RequestAdResponse.toMediationConfiguration(bannerSize: PrivonorBannerSize?, isCached: Boolean) =
    toLoadConfiguration(bannerSize, isCached)
