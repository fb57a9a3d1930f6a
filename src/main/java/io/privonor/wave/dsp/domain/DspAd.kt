package io.privonor.wave.dsp.domain

import io.privonor.wave.ad.AdType

/**
 * An ad won through the DSP, banner or fullscreen, with what the trackers, Sentry reports and the
 * S2S view and click calls need.
 *
 * @param id the ad's id: the request id it was loaded under.
 * @param isAdvancedBidding true when the bidder runs PRIVONOR advanced bidding; its clicks then go
 * through the S2S Click call, which answers the url to open.
 * @param isOm true when the ad is measured with Open Measurement.
 */
abstract class DspAd(
    val id: String,
    val adType: AdType,
    val placementId: String,
    val bidderName: String,
    val auction: Auction,
    val experiment: Experiment,
    val partition: Int?,
    val experiments: List<*>?,
    val campaign: Campaign,
    val testUser: TestUser,
    val extras: Map<String, *>?,
    val isAdvancedBidding: Boolean,
    val viewUrl: String?,
    val clickUrl: String?,
    val creativeId: String?,
    val isOm: Boolean,
) {
    val adId: String get() = id

    // Ads are loaded under their request id, so OM sessions are keyed by it.
    val requestId: String get() = id

    /**
     * Clicks are relayed through S2S Click only for advanced-bidding ads.
     */
    val clickEnabled: Boolean get() = isAdvancedBidding

    /**
     * Open Measurement handlers act only on measured ads.
     */
    val measured: Boolean get() = isOm

    val omEnabled: Boolean get() = isOm

    /**
     * Tags attached to every Sentry report about this ad.
     */
    fun sentryParams(): Map<String, String> = mapOf(
        "placement.id" to placementId,
        "placement.type" to adType.toString(),
        "res.auctionId" to auction.id,
        "bidder.name" to bidderName,
    )

    fun trackingExtras(): Map<String, String> = sentryParams()

    fun extras(): Map<String, String> = sentryParams()
}
