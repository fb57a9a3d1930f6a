/*
 * Captures data from the current activity when a video ad's state is reported, and posts it with
 * the ad response to InspectRepository. start() adds an action to AdStateNotifier and registers
 * InspectActivityCallbacks with ActivityLifecycleNotifier. That listener writes currentActivity
 * and the ad action reads it. Capture failures are reported to Sentry through cpuExecutor and
 * turned into an empty byte array, so an event is still posted.
 */
package io.privonor.wave.inspect

import android.app.Activity
import io.privonor.wave.ActivityCaptureUtil
import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.exceptions.ActivityAdapterNotFoundException
import io.privonor.wave.ext.ExceptionFilter
import io.privonor.wave.internal.ActivityLifecycleNotifier
import io.privonor.wave.repo.InspectRepository
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.Logger2

internal class InspectManager(
    private val adStateNotifier: AdStateNotifier,
    private val activityLifecycleNotifier: ActivityLifecycleNotifier,
    private val inspectDataProvider: InspectHolder,
    private val eventPoster: InspectRepository,
    private val sentryReport: SentryReporter,
) {

    /**
     * Makes start() add the ad action and the lifecycle listener once; later calls return early.
     */
    private var started = false

    /**
     * Written by InspectActivityCallbacks and read by the ad action; while it is null nothing is
     * captured or posted.
     */
    internal var currentActivity: Activity? = null

    fun start() {
        if (started) {
            return
        }
        started = true
        // Runs for each reported ad; only VIDEO_REWARDED or VIDEO_INTERSTITIAL placements whose
        // bid is not META reach the capture.
        adStateNotifier.addAction { currentAd ->
            if (currentAd.response.placement.type != PlacementType.VIDEO_REWARDED && currentAd.response.placement.type != PlacementType.VIDEO_INTERSTITIAL) {
                return@addAction // Only video ads are captured
            }
            if (currentAd.response.bid_response.bidder.advanced_bidding == AdvancedBidding.META) {
                return@addAction // Ads with Meta bids are not captured
            }
            // ?.let reads the field once, so the capture and its error reports use that activity
            // even if the field changes meanwhile.
            currentActivity?.let { activity ->
                try {
                    ActivityCaptureUtil.ActivityTracker.capture(activity)
                } catch (e: ActivityAdapterNotFoundException) {
                    // This catch must precede the Throwable one, which would otherwise take this
                    // exception too; the report is handed to cpuExecutor.
                    cpuExecutor {
                        sentryReport.captureException(
                            "NO_INSPECT_ACTIVITY_ADAPTER_FOUND",
                            e,
                            currentAd.response,
                            mapOf(
                                "Activity" to (activity::class.java.canonicalName
                                    ?: activity::class.java.simpleName)
                            )
                        )
                    }
                    // The empty array becomes the inspect data, so a failed capture still posts an
                    // event.
                    byteArrayOf()
                } catch (throwable: Throwable) {
                    cpuExecutor {
                        sentryReport.captureException(
                            "NATIVE_CODE_EXCEPTION",
                            throwable,
                            currentAd.response,
                            emptyMap()
                        )
                    }
                    byteArrayOf()
                }
            }?.let{ bytes ->
                eventPoster.postInspectEvent(
                    adResponse = currentAd.response,
                    inspectData = bytes
                ) { e ->
                    Logger2.error("Error trying to send inspect event.")
                    // Exceptions the filter marks as ignorable are only logged, not sent to
                    // Sentry.
                    if (!ExceptionFilter.shouldIgnore(e)) {
                        sentryReport.captureException(
                            "FAILED_INSPECT_EVENT",
                            e,
                            currentAd.response,
                            emptyMap()
                        )
                    }
                }
            }
        }

        // Until a listener call sets currentActivity, ad actions reported after start() capture
        // nothing.
        activityLifecycleNotifier.registerListener(InspectActivityCallbacks(this))
    }
}
