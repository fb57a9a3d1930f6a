/*
 * Sends inspect events tied to a served ad. Each post stamps the current time, derives tracking
 * parameters from the ad response and wraps the raw inspect bytes as the payload. It then hands
 * the event to RetryingRequest, whose call opens the inspect service's LogEvent with SDK headers.
 */
package io.privonor.wave.repo

import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.inspect.service.v1.InspectEvent
import io.privonor.wave.api.inspect.service.v1.InspectService
import io.privonor.wave.api.inspect.service.v1.InspectServiceClient
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.inspect.FailedInspectEventAction
import io.privonor.wave.network.NonOkStatusPredicate
import io.privonor.wave.network.RetryConfig
import io.privonor.wave.network.RetryingRequest
import io.privonor.wave.network.SdkHeaderProvider
import io.privonor.wave.network.withMetadata
import io.privonor.wave.util.DateFormats
import io.privonor.wave.util.Logger2
import okio.ByteString

internal class InspectRepository(
    private val trackingParameterProvider: TrackingParametersFactory,
    private val inspectServiceClient: InspectServiceClient,
    private val headers: SdkHeaderProvider
) {
    fun postInspectEvent(adResponse: RequestAdResponse, inspectData: ByteArray, onError: FailedInspectEventAction) {
        // The timestamp records when this method runs.
        val occurredAt = DateFormats.toTimestamp(System.currentTimeMillis())
        val trackingParameters = trackingParameterProvider.buildTrackingParameters(adResponse)
        val inspectEvent = InspectEvent(
            occurred_at = occurredAt,
            tracking_parameters = trackingParameters,
            payload = ByteString.of(*inspectData)
        )
        // Headers are attached to each call. The response is decoded as empty, and failures go to
        // onError.
        RetryingRequest(
            request = inspectEvent, call = {
                inspectServiceClient.LogEvent().withMetadata(headers.buildHeaders())
            }, retryConfig = RetryConfig(
                retryCount = 3, baseDelay = 1000, predicate = NonOkStatusPredicate
            )
        ).executeAsync(onSuccess = { Logger2.debug("InspectRepository#postInspectEvent: Successful") }, onFailure = onError)
    }
}
