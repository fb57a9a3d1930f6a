package io.privonor.wave.dsp.ads

import com.squareup.wire.GrpcCall
import io.privonor.wave.api.ssp.service.v1.GetAdmRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.network.withMetadata

/**
 * Executed to construct the grpc call for ad retrieval.
 */
internal class GetAdmCallAction(private val dependencies: BiddingAdDependencies) :
    () -> GrpcCall<GetAdmRequest, RequestAdResponse> {
    /**
     * The client's GetAdm call is /ssp.service.v1.SSPService/GetAdm. Each invocation builds a new
     * call with freshly built headers.
     */
    override fun invoke(): GrpcCall<GetAdmRequest, RequestAdResponse> {
        return dependencies.sspServiceClient.GetAdm()
            .withMetadata(dependencies.headers.buildHeaders())
    }
}
