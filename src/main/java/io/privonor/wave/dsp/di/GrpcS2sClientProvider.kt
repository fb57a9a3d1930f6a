package io.privonor.wave.dsp.di

import io.privonor.wave.api.s2s_wrapper.service.v1.S2SServiceStub

/**
 * Wraps Dependencies.grpcClient in a new S2SServiceStub on every call.
 */
internal object GrpcS2sClientProvider : () -> S2SServiceStub {
    override operator fun invoke(): S2SServiceStub {
        return S2SServiceStub(Dependencies.grpcClient.value)
    }
}
