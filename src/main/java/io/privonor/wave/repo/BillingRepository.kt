package io.privonor.wave.repo

import android.app.Application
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
    private val trackingParameterProvider: TrackingParametersFactory,
    private val billingTrackerServiceClient: BillingTrackerServiceClient,
    private val sentryReport: SentryReporter,
    private val sharedPref: SharedPrefsStore,
    private val adStateNotifier: AdStateNotifier,
    private val headers: SdkHeaderProvider,
    private val joshi: JsonHelper
) {

    private var initialized = false
    private var inFlight = false

    private data class PendingRequestInfo(
        val request: NotifyRequest,
        val price: Double?
    )

    /**
     * Merges with what is already stored, because loading clears the key. The set drops equal
     * entries, and everything is written back as JSON strings.
     */
    private fun savePendingRequests(requestInfoSet: Set<PendingRequestInfo>) {
        val value = loadPendingRequests().toMutableSet()
        value.addAll(requestInfoSet)
        sharedPref.putStringSet("io.privonor.wave.BILLING_REQUEST", value.map { joshi.adapter(PendingRequestInfo::class.java).toJson(it) }.toSet())
    }

    // Reads and clears the stored requests; entries that fail to parse are dropped.
    private fun loadPendingRequests(): Set<PendingRequestInfo> {
        val requested = sharedPref.getStringSet("io.privonor.wave.BILLING_REQUEST", emptySet())
        sharedPref.removeKeys("io.privonor.wave.BILLING_REQUEST")
        return requested.mapNotNull {
            joshi.fromJson(PendingRequestInfo::class.java, it, false)
        }.toSet()
    }

    /**
     * Runs once per instance; later calls return at once. Stored requests are sent only if the
     * network is available at that moment.
     */
    fun start() {
        if (initialized) {
            return
        }
        initialized = true
        cpuExecutor {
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
                // set back and clears inFlight.
                var pendingCount = loadedRequests.size
                loadedRequests.forEach { requestInfo ->
                    ioExecutor(
                        ExecuteBlockingTask(
                            AsyncRequest(
                                requestInfo.request,
                                NotifyCallFactory(this)
                            ), {
                                // A delivered request needs no retry counter, so it is removed for
                                // this auction.
                                sharedPref.removeKeys(requestInfo.request.tracking.auction.id)
                                Logger2.log("Triggering successful impression")
                                val impression = ImpressionEvent(requestInfo.request.tracking, requestInfo.price)
                                adStateNotifier.impressionTriggerListeners.forEach { it(impression) }
                                pendingCount--
                                if (pendingCount == 0) {
                                    savePendingRequests(retries)
                                    inFlight = false
                                }
                            }, { exception: Exception ->
                                val id = requestInfo.request.tracking.auction.id
                                // Retry counter keyed by auction id. A missing key means no
                                // earlier stored failure (0).
                                val count = sharedPref.getPreferences().getInt(id, 0)
                                sentryReport.captureException(
                                    "FAIL_PENDING_BURL", exception, null, mapOf(
                                        "retry" to count.toString(),
                                        "placement.id" to (requestInfo.request.tracking.placement?.id
                                            ?: ""),
                                        "placement.type" to (requestInfo.request.tracking.placement?.type?.name
                                            ?: ""),
                                        "bidder.name" to requestInfo.request.tracking.auction.bidder_name,
                                        "res.auctionId" to requestInfo.request.tracking.auction.id
                                    )
                                )
                                // Counts 0 and 1 re-queue the request, stored as 1 and 2. On the
                                // failure with count 2 the counter is dropped and the request
                                // discarded, so there are at most three retries from storage.
                                if (count + 1 < 3) {
                                    sharedPref.putInt(id, count + 1)
                                    retries.add(requestInfo)
                                } else {
                                    sharedPref.removeKeys(id)
                                }
                                pendingCount--
                                if (pendingCount == 0) {
                                    savePendingRequests(retries)
                                    inFlight = false
                                }
                            })
                    )
                }
            }
        }
        // Every ad type event registers its event id with CampaignTracker.
        adStateNotifier.adTypeListeners.add { adType ->
            CampaignTracker.register(adType.eventId)
        }
        adStateNotifier.impressionListeners.add { event ->
            Logger2.log("Scheduling BURL for adapter: ${event.info.auction.bidder_adapter}, url: ${event.info.burl}")
            // Only impressions from the "privonor" bidder adapter send a billing notification. Others
            // are only logged.
            if (event.info.auction.bidder_adapter != "privonor") {
                return@add
            }
            cpuExecutor {
                // An impression without a burl sends nothing and stores nothing.
                event.info.burl?.also { url ->
                    val request = NotifyRequest(event.info, TrackingParams(trackingParameterProvider, {}), event.price?.let {
                        Content(price = it.value, price_currency_iso_4217_code = it.currency)
                    })
                    ioExecutor(
                        ExecuteBlockingTask(
                            AsyncRequest(request, NotifyCallFactory(this)),
                            {
                                val auctionId = request.tracking.auction.id
                                sharedPref.removeKeys(auctionId)
                                Logger2.log(
                                    "BURL succeeded for adapter:  ${request.tracking.auction.bidder_adapter}" +
                                        ", auction ${request.tracking.auction.id} triggered"
                                )
                            },
                            { exception ->
                                Logger2.log("Failed BURL that will be retried: ${event.info.burl}")
                                sentryReport.captureException(
                                    "FAIL_BURL",
                                    exception,
                                    null,
                                    mapOf(
                                        "placement.id" to (event.info.placement?.id ?: ""),
                                        "placement.type" to (event.info.placement?.type?.name ?: ""),
                                        "bidder.name" to event.info.auction.bidder_name,
                                        "res.auctionId" to event.info.auction.id
                                    )
                                )
                                // The failed first attempt is stored with its price, so the next
                                // start() can retry it. No counter is written here, so the stored
                                // retries begin at 0.
                                savePendingRequests(setOf(PendingRequestInfo(request, event.price?.value)))
                            }
                        )
                    )
                }
            }
        }
    }
}
