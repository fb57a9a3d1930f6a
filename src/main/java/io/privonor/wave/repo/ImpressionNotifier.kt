/*
 * Sends a billing notification for an ad impression and tells impression listeners when it
 * succeeds. When invoked with a retrieved ad, it builds a NotifyRequest from the ad's tracking
 * parameters and bid billing data. It sends the request through RetryingRequest, with
 * NotifyCallFactory supplying the gRPC call. On success every impression trigger listener receives
 * an ImpressionEvent. On failure the error may be reported, and the request is saved as pending.
 */
package io.privonor.wave.repo

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ad.state.ImpressionEvent
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.ext.ExceptionFilter
import io.privonor.wave.network.NonOkStatusPredicate
import io.privonor.wave.network.RetryConfig
import io.privonor.wave.network.RetryingRequest
import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.util.DateFormats
import io.privonor.wave.util.Logger2

internal class ImpressionNotifier(private val repository: BillingRepository) : (RetrievedAd) -> Unit {

    override fun invoke(retrievedAd: RetrievedAd) {

        val adResponse = retrievedAd.response

        // Tracking parameters come from the repository's shared factory, so they carry the same
        // SDK, app, user, device and session data as other tracking calls.
        val trackingParameters =
            repository.trackingParameterProvider.buildTrackingParameters(adResponse)

        // The timestamp is taken when the notifier is invoked, not when the ad was retrieved.
        val request = NotifyRequest(
            timestamp = DateFormats.toTimestamp(
                System.currentTimeMillis()
            ),
            tracking = trackingParameters,
            billing = adResponse.bid_response.billing,
        )
        // Each invocation of NotifyCallFactory builds a new Notify call with freshly built
        // headers.
        val method = NotifyCallFactory(repository)

        // On success the listeners get the same tracking object that was sent, plus the raw price,
        // which may be null.
        RetryingRequest(
            request,
            method,
            RetryConfig(retryCount = 3, baseDelay = 1000L, predicate = NonOkStatusPredicate)
        ).executeAsync(
            onSuccess = { _ ->
                Logger2.debug("onSuccess: burl is called")
                val rawBid = adResponse.price?.raw
                val adStateNotifier = repository.adStateNotifier
                Logger2.debug("Triggering successful impression")
                val impressionEvent = ImpressionEvent(
                    tracking = request.tracking,
                    rawBid = rawBid
                )
                adStateNotifier.impressionTriggerListeners.forEach { listener -> listener(impressionEvent) }
            },
            onFailure = {
                Logger2.debug("onFailure: failed to call burl", 4)
                if (!ExceptionFilter.shouldIgnore(it)) {
                    // Only exceptions not ignored by ExceptionFilter are reported, but the request
                    // is saved as pending with its raw price as revenue in every failure case.
                    repository.sentryReport
                        .sendWithDefaults(
                            message = "FAIL_BURL",
                            it,
                            response = adResponse
                        )
                }

                val failedRequestInfo =
                    setOf(BillingRepository.PendingRequestInfo(request = request, adRevenue = adResponse.price?.raw))
                repository.savePendingRequests(failedRequestInfo)
            }
        )
    }
}
