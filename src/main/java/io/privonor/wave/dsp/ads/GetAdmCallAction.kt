package io.privonor.wave.dsp.ads

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcMethod
import io.privonor.wave.api.ssp.service.v1.GetAdmRequest
import io.privonor.wave.api.ssp.service.v1.GrpcSspServiceClient
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.network.withMetadata

/**
 * Executed to construct the grpc call for ad retrieval.
 */
internal class GetAdmCallAction(private val dependencies: BiddingAdDependencies) :
    () -> GrpcCall<GetAdmRequest, RequestAdResponse> {
    /**
     * The cast assumes sspServiceClient is a GrpcSspServiceClient; any other implementation throws
     * ClassCastException. Each invocation builds a new call with freshly built headers.
     */
    override fun invoke(): GrpcCall<GetAdmRequest, RequestAdResponse> {
        return (dependencies.sspServiceClient as GrpcSspServiceClient).client
            .newCall(
                GrpcMethod(
                    "/ssp.service.v1.SSPService/GetAdm",
                    GetAdmRequest.ADAPTER,
                    RequestAdResponse.ADAPTER,
                ),
            )
            .withMetadata(dependencies.headers.buildHeaders())
    }
}
