/*
 * Supplies a fresh ad-request gRPC call each time it is invoked, with headers built at that
 * moment, so each attempt gets its own call and current metadata.
 */
package io.privonor.wave.repo

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcMethod
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.network.withMetadata

internal class RequestAdInvoker(
    private val dependencies: AdRepositoryDependencies
) : () -> GrpcCall<RequestAdRequest, RequestAdResponse> {
    override fun invoke(): GrpcCall<RequestAdRequest, RequestAdResponse> {
        return dependencies.sspServiceClient.RequestAd()
            .withMetadata(dependencies.headers.buildHeaders())
    }
}
