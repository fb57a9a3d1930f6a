package io.privonor.wave.repo

import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.shared.placement.v1.Placement
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.api.ssp.service.v1.BidResponse
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sdk.PrivonorWave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventTrackingTest {

    /**
     * A minimal response with an empty adm; only the bidder's AdvancedBidding changes between
     * calls, and it is put into request_id so the two requests differ.
     */
    private fun ad(bidding: AdvancedBidding) = RequestAdResponse(
        request_id = "request-$bidding", placement = Placement(id = "interstitial", type = PlacementType.VIDEO_INTERSTITIAL),
        bid_response = BidResponse(id = "auction-1", bid_id = "bid-1", imp_id = "imp-1", bidder = BidResponse.Bidder("other", bidding), adm = ""),
    )

    /**
     * B2: each event goes to the event tracker with its urls; the urls themselves are pinged here
     * only for a bidder other than the SDK's own (whose urls its DSP side pings).
     */
    @Test
    fun eventsAreTrackedAndOtherBiddersUrlsPinged() {
        val backend = TestHost.startBackend()
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), "testhash")
        val tracking = ServiceLocator.eventTrackingRepository.value
        // The two urls differ only in their query, so each notify and each ping can be matched to
        // its call.
        tracking.trackEvent("CLOSE", ad(AdvancedBidding.NONE), listOf("${backend.baseUrl}/track/close?by=other"))
        tracking.trackEvent("CLOSE", ad(AdvancedBidding.PRIVONOR), listOf("${backend.baseUrl}/track/close?by=privonor"))
        val notify = "/event_tracker.service.v1.EventTrackerService/Notify"
        assertTrue(TestHost.settle { backend.on(notify).size == 2 && backend.on("/track/").isNotEmpty() })
        // An extra second of waiting, so that a late ping for the PRIVONOR bidder would still show
        // up in the check below.
        TestHost.settle(1000)
        assertEquals(listOf("/track/close?by=other"), backend.on("/track/").map { it.path })
        val sent = backend.on(notify).map { it.message as TrackRequest }
        assertEquals(listOf(TrackRequest.EventName.CLOSE), sent.map { it.event }.distinct())
        // Two distinct urls: each notify carried exactly the one url of its own call.
        assertEquals(2, sent.map { it.urls.single() }.toSet().size)
    }
}
