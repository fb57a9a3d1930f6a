package io.privonor.wave.repo

import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.inspect.service.v1.GrpcInspectServiceClient
import io.privonor.wave.api.inspect.service.v1.InspectEvent
import io.privonor.wave.api.inspect.service.v1.InspectService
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
    private val inspectServiceClient: InspectService,
    private val headers: SdkHeaderProvider
) {
    /**
     * Sends one inspect event for an ad response, stamped with the time of this call.
     */
    fun postInspectEvent(adResponse: RequestAdResponse, inspectData: ByteArray, onError: FailedInspectEventAction) {
        val occurredAt = DateFormats.toTimestamp(System.currentTimeMillis())
        val trackingParameters = trackingParameterProvider.buildTrackingParameters(adResponse)
        // The spread operator copies inspectData, so later changes to the caller's array do not
        // reach the payload.
        val inspectEvent = InspectEvent(
            occurred_at = occurredAt,
            tracking_parameters = trackingParameters,
            payload = ByteString.of(*inspectData)
        )
        // The call is built by hand so headers can be attached. The cast throws if
        // inspectServiceClient is not a GrpcInspectServiceClient. The response is decoded as
        // ProtoAdapter.EMPTY, and failures go to onError.
        RetryingRequest(
            data = inspectEvent, block = {
                (inspectServiceClient as GrpcInspectServiceClient).client
                    .newCall(
                        GrpcMethod(
                            "/inspect.service.v1.InspectService/LogEvent",
                            InspectEvent.ADAPTER,
                            ProtoAdapter.EMPTY
                        )
                    ).withMetadata(headers.buildHeaders())
            }, retryConfig = RetryConfig(
                maxRetry = 3, timeoutInMs = 1000, retryPredicate = NonOkStatusPredicate
            )
        ).executeAsync(onSuccess = { Logger2.debug("InspectRepository#postInspectEvent: Successful") }, onError = onError)
    }
}
