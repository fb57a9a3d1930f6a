/*
 * Builds a new GrpcInspectServiceClient over ServiceLocator.grpcClient.value per call; callers see
 * it only as InspectServiceClient.
 */
package io.privonor.wave.di

import io.privonor.wave.api.inspect.service.v1.GrpcInspectServiceClient
import io.privonor.wave.api.inspect.service.v1.InspectServiceClient

internal object InspectApiFactory : () -> InspectServiceClient {
    override fun invoke(): InspectServiceClient =
        GrpcInspectServiceClient(ServiceLocator.grpcClient.value)
}
