package io.privonor.wave.repo

import android.app.Application
import com.squareup.moshi.JsonClass
import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.ad.state.ImpressionEvent
import io.privonor.wave.api.billing_tracker.service.v1.BillingTrackerServiceClient
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.internal.JsonHelper
import io.privonor.wave.network.AsyncRequest
import io.privonor.wave.network.ConnectivityChecker
import io.privonor.wave.network.ExecuteBlockingTask
import io.privonor.wave.network.SdkHeaderProvider
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor
import io.privonor.wave.util.Logger2

internal class BillingRepository(
    private val context: Application,
    internal val trackingParameterProvider: TrackingParametersFactory,
    internal val billingTrackerServiceClient: BillingTrackerServiceClient,
    internal val sentryReport: SentryReporter,
    private val sharedPref: SharedPrefsStore,
    internal val adStateNotifier: AdStateNotifier,
    internal val headers: SdkHeaderProvider,
    private val jsonHelper: JsonHelper
) {

    private var initialized = false
    private var inFlight = false

    @JsonClass(generateAdapter = true)
    internal data class PendingRequestInfo(
        val request: NotifyRequest,
        val adRevenue: Double? = null
    )

    /**
     * Merges with what is already stored, because loading clears the key. The set drops equal
     * entries, and everything is written back as JSON strings. Loading and saving hold one lock,
     * so a failed notify and the startup flush cannot overwrite each other's requests.
     */
    @Synchronized
    internal fun savePendingRequests(requestInfoSet: Set<PendingRequestInfo>) {
        val value = loadPendingRequests().toMutableSet()
        value.addAll(requestInfoSet)
        sharedPref.putStringSet("io.privonor.wave.BILLING_REQUEST", value.map { jsonHelper.adapter(PendingRequestInfo::class.java).toJson(it) }.toSet())
    }

    // Reads and clears the stored requests; entries that fail to parse are dropped.
    @Synchronized
    private fun loadPendingRequests(): Set<PendingRequestInfo> {
        val requested = sharedPref.getStringSet("io.privonor.wave.BILLING_REQUEST", emptySet())
        sharedPref.removeKeys("io.privonor.wave.BILLING_REQUEST")
        return requested.mapNotNull {
            jsonHelper.tryDeserialize(PendingRequestInfo::class.java, it, false) as PendingRequestInfo?
        }.toSet()
    }

    /**
     * Runs once per instance; later calls return at once. Stored requests are sent now and again
     * on every new ad request; every shown ad sends its billing notify.
     */
    fun start() {
        if (initialized) {
            return
        }
        initialized = true
        cpuExecutor(PendingRequestFlusher(this))
        adStateNotifier.newRequestListeners.add(NewRequestListener(this))
        adStateNotifier.impressionListeners.add(ImpressionNotifier(this))
    }

    /**
     * Stored requests are sent only if the network is available at that moment.
     */
    internal fun flushPendingRequests() {
            if (!inFlight && ConnectivityChecker.isNetworkAvailable(
                    context
                )
            ) {
                inFlight = true
                // Loading clears storage. A request is stored again only if it ends up in the
                // retry set.
                val loadedRequests = loadPendingRequests()
                val retries = mutableSetOf<PendingRequestInfo>()
                // Counts down as each request finishes. The last one to finish writes the retry
                // set back and clears inFlight. The callbacks run in parallel on the CPU pool, so
                // the count and the retry set change under one lock.
                var pendingCount = loadedRequests.size
                // With nothing stored no request finishes to clear inFlight, so it is cleared here.
                if (pendingCount == 0) inFlight = false
                loadedRequests.forEach { requestInfo ->
                    ioExecutor(
                        ExecuteBlockingTask(
                            AsyncRequest(
                                requestInfo.request,
                                NotifyCallFactory(this)
                            ), {
                                // A delivered request needs no retry counter, so it is removed for
                                // this auction.
                                sharedPref.removeKeys(requestInfo.request.tracking.auction.request_id)
                                Logger2.log("Triggering successful impression")
                                val impression = ImpressionEvent(requestInfo.request.tracking, requestInfo.adRevenue)
                                adStateNotifier.impressionTriggerListeners.forEach { it(impression) }
                                if (synchronized(retries) { --pendingCount == 0 }) {
                                    savePendingRequests(retries)
                                    inFlight = false
                                }
                            }, { exception: Exception ->
                                val id = requestInfo.request.tracking.auction.request_id
                                // Retry counter keyed by auction id. A missing key means no
                                // earlier stored failure (0).
                                val count = sharedPref.preferences.getInt(id, 0)
                                sentryReport.captureException(
                                    "FAIL_PENDING_BURL", exception, null, mapOf(
                                        "retry" to count.toString(),
                                        "placement.id" to (requestInfo.request.tracking.placement?.id
                                            ?: ""),
                                        "placement.type" to (requestInfo.request.tracking.placement?.type?.name
                                            ?: ""),
                                        "bidder.name" to requestInfo.request.tracking.auction.bidder_name,
                                        "res.auctionId" to requestInfo.request.tracking.auction.request_id
                                    )
                                )
                                // Counts 0 and 1 re-queue the request, stored as 1 and 2. On the
                                // failure with count 2 the counter is dropped and the request
                                // discarded, so there are at most three retries from storage.
                                if (count + 1 < 3) {
                                    sharedPref.putInt(id, count + 1)
                                    synchronized(retries) { retries.add(requestInfo) }
                                } else {
                                    sharedPref.removeKeys(id)
                                }
                                if (synchronized(retries) { --pendingCount == 0 }) {
                                    savePendingRequests(retries)
                                    inFlight = false
                                }
                            })
                    )
                }
            }
    }
}
