/*
 * Builds a Wire GrpcClient on each invoke, using the ServiceLocator HTTP client and the current
 * server environment's base URL.
 */
package io.privonor.wave.di

import com.squareup.wire.GrpcClient
import io.privonor.wave.internal.ServerEnvironment

internal object GrpcClientProvider : Function0<GrpcClient> by {
    GrpcClient
        .Builder()
        .client(ServiceLocator.httpClient.value)
        .baseUrl(
            baseUrl = ServerEnvironment.current.url
        )
        .build()
}
