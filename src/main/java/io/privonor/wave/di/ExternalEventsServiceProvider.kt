/*
 * Provides the gRPC external-events client: each invoke builds a new
 * GrpcExternalEventsServiceClient over the value of ServiceLocator.grpcClient.
 */
package io.privonor.wave.di

import io.privonor.wave.api.external_events.service.v3.ExternalEventsServiceClient
import io.privonor.wave.api.external_events.service.v3.GrpcExternalEventsServiceClient

internal object ExternalEventsServiceProvider : Function0<ExternalEventsServiceClient> by {
    GrpcExternalEventsServiceClient(
        ServiceLocator.grpcClient.value
    )
}
