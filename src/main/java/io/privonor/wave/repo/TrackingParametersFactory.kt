/*
 * Builds TrackingParameters for tracking calls. Both builders share the same SDK, app, user,
 * device, wrapper and session data. The user data is re-read from preferences on each call, and
 * the app and session values come from the metadata repository's lazies. One builder fills the
 * auction and campaign from a full ad response. The other works from placement-level identifiers
 * only, leaving the auction and impression ids empty.
 */
package io.privonor.wave.repo

import io.privonor.wave.api.shared.placement.v1.Placement
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters
import io.privonor.wave.api.shared.wrapper.v1.Wrapper
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.data.DeviceDataProvider

internal class TrackingParametersFactory(
    private val metadataRepository: MetadataRepository,
    private val deviceInfoProvider: DeviceDataProvider,
    private val wrapperRepository: WrapperConfig
) {

    /**
     * Auction and campaign ids are copied straight from the bid response. Placement, test flags,
     * experiments and extras are passed through from the ad response as they are.
     */
    fun buildTrackingParameters(adResponse: RequestAdResponse): TrackingParameters {
        return TrackingParameters(auction = TrackingParameters.Auction(
            request_id = adResponse.bid_response.id,
            auction_id = adResponse.bid_response.bid_id,
            impression_id = adResponse.bid_response.imp_id,
            bidder_name = adResponse.bid_response.bidder.name,
            exchange_name = adResponse.exchange_name
        ), sdk = metadataRepository.getSdk(),
            app = metadataRepository.appLazy.value,
            user = metadataRepository.getUser(),
            device = deviceInfoProvider.getDevice(false),
            campaign = TrackingParameters.Campaign(
                cid = adResponse.bid_response.cid,
                crid = adResponse.bid_response.crid,
                bundle = adResponse.bid_response.bundle,
                language = adResponse.bid_response.language
            ),
            placement = adResponse.placement,
            is_test_user = adResponse.is_test_user,
            experiment = adResponse.experiment,
            extra = adResponse.extra,
            realistic_testing = adResponse.realistic_testing,
            wrapper = Wrapper(wrapperRepository.wrapper.first, wrapperRepository.wrapper.second),
            experiments = adResponse.experiments,
            session = metadataRepository.sessionLazy.value)
        }


    /**
     * Null inputs become empty strings in the auction. A placement is attached only when
     * placementType is non-null; for example, type T with a null identifier gives Placement("",
     * T), while a null type leaves the placement unset.
     */
    fun buildPlacementTrackingParameters(
        request_id: String?,
        creative_id: String?,
        identifier: String?,
        placementType : PlacementType?,
        bidder_name: String?
    ): TrackingParameters = TrackingParameters(
        auction = TrackingParameters.Auction(
            request_id = request_id.orEmpty(),
            auction_id = "",
            impression_id = "",
            bidder_name = bidder_name.orEmpty()
        ),
        campaign = TrackingParameters.Campaign(
            crid = creative_id
        ),
        sdk = metadataRepository.getSdk(),
        app = metadataRepository.appLazy.value,
        user = metadataRepository.getUser(),
        device = deviceInfoProvider.getDevice(false),
        placement = placementType?.let { type -> Placement(identifier.orEmpty(), type) },
        wrapper = Wrapper(wrapperRepository.wrapper.first, wrapperRepository.wrapper.second),
        session = metadataRepository.sessionLazy.value
    )
}
