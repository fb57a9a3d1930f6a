/*
 * Turns ad lifecycle events into tracking traffic by pinging third-party tracking URLs over HTTP
 * and sending a typed TrackRequest through the event tracker gRPC client. trackEvent builds both.
 * subscribe registers listeners built around this repository on the ad state notifier. Event names
 * map to the request enum regardless of case, but the click and show details depend on the exact
 * original name. An unknown name still triggers the URL pings but sends no TrackRequest.
 */
package io.privonor.wave.repo

import android.webkit.URLUtil
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.api.event_tracker.service.v1.EventTrackerService
import io.privonor.wave.api.event_tracker.service.v1.EventTrackerServiceClient
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.shared.coordinate.v1.Coordinate
import io.privonor.wave.api.shared.orientation.v1.Orientation
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.network.HttpCaller
import io.privonor.wave.network.SdkHeaderProvider
import io.privonor.wave.network.withMetadata
import io.privonor.wave.util.DateFormats
import io.privonor.wave.util.DeviceUtil

internal class EventTrackingRepository(
    private val eventClient: EventTrackerServiceClient,
    private val httpCall: HttpCaller,
    private val trackingParameterProvider: TrackingParametersFactory,
    private val adStateNotifier: AdStateNotifier,
    private val deviceUtil: DeviceUtil,
    private val headers: SdkHeaderProvider
) {

    /**
     * Guards subscribe, so repeated calls on one instance do not register the listeners twice.
     */
    private var subscribed = false

    fun trackEvent(
        eventName: String,
        requestAd: RequestAdResponse,
        urls: List<String> = emptyList(),
        extraParams: Map<String, String> = emptyMap()
    ) {
        val advancedBidding = requestAd.bid_response.bidder.advanced_bidding
        // Third-party tracking URLs are pinged only when the bidder is not PRIVONOR. Each ping is a
        // fire-and-forget GET with the device user agent, and its response is ignored.
        if (advancedBidding != AdvancedBidding.PRIVONOR) {
            for (url in urls) {
                // Malformed URLs are dropped without notice, and each remaining one is queued with
                // the default callbacks.
                if (!URLUtil.isValidUrl(url)) {
                    continue
                }

                httpCall.enqueueAsync(
                    url = url,
                    userAgent = deviceUtil.userAgent()
                )
            }
        }

        // Uppercasing lets "close" or "Close" map to CLOSE. Some keys drop separators, so
        // "FIRSTQUARTILE" matches but "FIRST_QUARTILE" gives null.
        val eventType = when (eventName.uppercase()) {
            "RESUME" -> TrackRequest.EventName.RESUME
            "REWIND" -> TrackRequest.EventName.REWIND
            "UNMUTE" -> TrackRequest.EventName.UNMUTE
            "MIDPOINT" -> TrackRequest.EventName.MIDPOINT
            "FIRSTQUARTILE" -> TrackRequest.EventName.FIRST_QUARTILE
            "ACCEPTINVITATION" -> TrackRequest.EventName.ACCEPT_INVITATION
            "CREATIVEVIEW" -> TrackRequest.EventName.CREATE_VIEW
            "LOOP" -> TrackRequest.EventName.LOOP
            "MUTE" -> TrackRequest.EventName.MUTE
            "SHOW" -> TrackRequest.EventName.SHOW
            "SKIP" -> TrackRequest.EventName.SKIP
            "HIDE_BANNER" -> TrackRequest.EventName.HIDE_BANNER
            "CLOSE" -> TrackRequest.EventName.CLOSE
            "CLICKTRACKING" -> TrackRequest.EventName.CLICK
            "PAUSE" -> TrackRequest.EventName.PAUSE
            "START" -> TrackRequest.EventName.START
            "COLLAPSE" -> TrackRequest.EventName.COLLAPSE
            "COMPLETE" -> TrackRequest.EventName.COMPLETE
            "REWARD_DELIVERED" -> TrackRequest.EventName.REWARD_DELIVERED
            "FULLSCREEN" -> TrackRequest.EventName.FULLSCREEN
            "IMPRESSION" -> TrackRequest.EventName.IMPRESSION
            "THIRDQUARTILE" -> TrackRequest.EventName.THIRD_QUARTILE
            "EXPAND" -> TrackRequest.EventName.EXPAND
            else -> null
        }

        // A null eventType means no TrackRequest. Otherwise the urls list is sent in full,
        // including entries skipped above as invalid or because the bidder is PRIVONOR.
        val request = eventType?.let { event ->
            TrackRequest(
                event = event,
                urls = urls,
                timestamp = DateFormats.toTimestamp(System.currentTimeMillis()),
                tracking_parameters = trackingParameterProvider.buildTrackingParameters(requestAd),
                revenue = if (event == TrackRequest.EventName.REWARD_DELIVERED) {
                    // Only REWARD_DELIVERED carries revenue, as the reward amount in text, and it
                    // stays null when the placement has no reward.
                    requestAd.placement.reward?.amount?.toString()
                } else {
                    null
                },
                extras = TrackRequest.Extras(
                    click = takeIf {
                        eventName == "CLICKTRACKING" ||
                            eventName == "CLOSE" ||
                            eventName == "SKIP"
                    }?.run {
                        TrackRequest.Extras.Click(
                            coordinate = Coordinate(
                                x = extraParams["EXTRA_TOUCH_X"]?.getFloatOrZero() ?: 0f,
                                y = extraParams["EXTRA_TOUCH_Y"]?.getFloatOrZero() ?: 0f
                            ),
                            close_button_coordinate = Coordinate(
                                x = extraParams["EXTRA_CLOSE_X"]?.getFloatOrZero() ?: 0f,
                                y = extraParams["EXTRA_CLOSE_Y"]?.getFloatOrZero() ?: 0f
                            ),
                            location = TrackRequest.Extras.Click.Location.values()
                                .firstOrNull { it.name == extraParams["EXTRA_LOCATION"] }
                                ?: TrackRequest.Extras.Click.Location.VIDEO,
                            orientation = Orientation.values()
                                .firstOrNull { it.name == extraParams["EXTRA_ORIENTATION"] }
                                ?: Orientation.PORTRAIT
                        )
                    },
                    show = takeIf {
                        eventName == "SHOW" ||
                            eventName == "CREATIVEVIEW"
                    }?.run {
                        TrackRequest.Extras.Show(
                            location = TrackRequest.Extras.Click.Location.values()
                                .firstOrNull { it.name == extraParams["EXTRA_LOCATION"] }
                                ?: TrackRequest.Extras.Click.Location.VIDEO
                        )
                    }
                )
            )
        }

        // Metadata headers are attached to the call, and the reply is decoded as empty.
        if (request != null) {
            // enqueue returns at once, and the outcome goes to an EventCallback that keeps the
            // event name and the ad response.
            eventClient.Notify()
                .withMetadata(headers.buildHeaders())
                .enqueue(request, EventCallback(eventName, requestAd))
        }
    }

    fun subscribe() {
        if (subscribed) {
            return
        }
        subscribed = true

        // Each listener added here keeps a reference to this repository.
        adStateNotifier.startListeners.add(StartEventListener(this))
        adStateNotifier.closeListeners.add(CloseEventListener(this))
        adStateNotifier.rewardListeners.add(RewardEventListener(this))
        adStateNotifier.clickListeners.add(ClickTrackingListener(this))
        adStateNotifier.pauseListeners.add(PauseEventListener(this))
        adStateNotifier.resumeListeners.add(ResumeEventListener(this))
        adStateNotifier.completionListeners.add(CompleteEventListener(this))
        adStateNotifier.hideBannerListeners.add(HideBannerListener(this))
        adStateNotifier.customEventListeners.add(CustomEventListener(this))
    }

    /**
     * Kotlin's toFloat accepts forms such as "1e3" or "NaN", so only text it rejects becomes 0f.
     */
    private fun String.getFloatOrZero(): Float {
        return try {
            toFloat()
        } catch (e: Exception) {
            0f
        }
    }
}
