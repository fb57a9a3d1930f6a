package io.privonor.wave.dsp.di

import io.privonor.wave.api.s2s_wrapper.service.v1.GrpcS2SWrapperServiceClient
import io.privonor.wave.api.s2s_wrapper.service.v1.S2SWrapperServiceClient

/**
 * Wraps Dependencies.grpcClient in a new S2S wrapper service client on every call.
 */
internal object GrpcS2sClientProvider : () -> S2SWrapperServiceClient {
    override operator fun invoke(): S2SWrapperServiceClient {
        return GrpcS2SWrapperServiceClient(Dependencies.grpcClient.value)
    }
}
