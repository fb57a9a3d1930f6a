package io.privonor.wave.repo

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcMethod
import io.privonor.wave.api.ssp.service.v1.GrpcSspService
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.network.withMetadata

/**
 * Each invocation returns a new call whose metadata headers are built at that moment.
 */
internal class RequestAdInvoker(
    private val client: AdRepositoryDependencies
) : () -> GrpcCall<RequestAdRequest, RequestAdResponse> {
    override fun invoke(): GrpcCall<RequestAdRequest, RequestAdResponse> {
        // This assumes sspServiceClient is a GrpcSspService; any other implementation throws
        // ClassCastException.
        return (client.sspServiceClient as GrpcSspService).client
            .newCall(
                GrpcMethod(
                    "/ssp.service.v1.SSPService/RequestAd",
                    RequestAdRequest.ADAPTER,
                    RequestAdResponse.ADAPTER
                )
            )
            .withMetadata(client.headers.buildHeaders())
    }
}
