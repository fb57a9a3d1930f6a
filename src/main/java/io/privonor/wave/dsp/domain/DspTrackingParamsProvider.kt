/*
 * Turns one DspAd into the TrackingParameters sent with its S2S calls. Auction, campaign,
 * placement and test-user fields are copied from the ad. The sdk, app, user, device, wrapper and
 * session fields are read from the three injected collaborators on each call, and nothing is
 * cached between calls.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.api.shared.exchange.v1.Name
import io.privonor.wave.api.shared.placement.v1.Placement
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters
import io.privonor.wave.api.shared.wrapper.v1.Wrapper
import io.privonor.wave.ad.AdType
import io.privonor.wave.data.DeviceDataProvider
import io.privonor.wave.repo.MetadataRepository
import io.privonor.wave.repo.WrapperConfig

/**
 * Builds the tracking parameters of the S2S calls for a loaded DSP ad, as
 * repo.TrackingParametersFactory does from an ad response: auction, campaign and placement from
 * the ad, the rest from the SDK's metadata, the device and the wrapper.
 */
class DspTrackingParamsProvider internal constructor(
    private val metadataRepository: MetadataRepository,
    private val deviceInfoProvider: DeviceDataProvider,
    private val wrapperRepository: WrapperConfig,
) {
    /**
     * The auction's id becomes request_id, id_bid becomes auction_id and id_imp becomes
     * impression_id. exchange_name is matched against the Name enum constants by exact name. A
     * null, unknown or differently cased name therefore leaves exchange_name null instead of
     * throwing.
     */
    fun buildParams(ad: DspAd): TrackingParameters = TrackingParameters(
        auction = TrackingParameters.Auction(
            request_id = ad.auction.id,
            auction_id = ad.auction.id_bid,
            impression_id = ad.auction.id_imp,
            bidder_name = ad.bidderName,
            exchange_name = Name.values().firstOrNull { it.name == ad.auction.exchange_name }
        ),
        sdk = metadataRepository.getSdk(),
        app = metadataRepository.appLazy.value,
        user = metadataRepository.getUser(),
        device = deviceInfoProvider.getDevice(false),
        campaign = TrackingParameters.Campaign(
            cid = ad.campaign.cid,
            crid = ad.campaign.crid,
            bundle = ad.campaign.bundle,
            language = ad.campaign.language
        ),
        placement = Placement(
            ad.placementId,
            when (ad.adType) {
                // Only BANNER and VIDEO_REWARDED get their own placement type. Every other AdType,
                // such as an interstitial, falls to VIDEO_INTERSTITIAL.
                AdType.BANNER -> PlacementType.BANNER
                AdType.VIDEO_REWARDED -> PlacementType.VIDEO_REWARDED
                else -> PlacementType.VIDEO_INTERSTITIAL
            }
        ),
        is_test_user = ad.testUser.testUser,
        realistic_testing = ad.testUser.isRealisticTesting,
        wrapper = Wrapper(wrapperRepository.wrapper.first, wrapperRepository.wrapper.second),
        session = metadataRepository.sessionLazy.value
    )
}
