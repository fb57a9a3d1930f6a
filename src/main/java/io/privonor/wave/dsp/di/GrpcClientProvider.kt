package io.privonor.wave.dsp.di

import com.squareup.wire.GrpcClient
import io.privonor.wave.di.ServiceLocator

/**
 * Hands out ServiceLocator's gRPC client, so the S2S calls go to the same server as the other
 * services.
 */
internal object GrpcClientProvider : () -> GrpcClient {
    override operator fun invoke(): GrpcClient = ServiceLocator.grpcClient.value
}
