/*
 * Builds a new GrpcUserStatisticsServiceClient over ServiceLocator.grpcClient.value per call;
 * callers see only UserStatisticsServiceClient. InspectApiFactory reads the same grpcClient
 * member.
 */
package io.privonor.wave.di

import io.privonor.wave.api.user_statistics.service.v1.GrpcUserStatisticsServiceClient
import io.privonor.wave.api.user_statistics.service.v1.UserStatisticsServiceClient

internal object UserStatsApiFactory : () -> UserStatisticsServiceClient {
    override fun invoke(): UserStatisticsServiceClient =
        GrpcUserStatisticsServiceClient(ServiceLocator.grpcClient.value)
}
