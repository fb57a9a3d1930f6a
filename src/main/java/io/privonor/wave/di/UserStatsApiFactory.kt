package io.privonor.wave.di

import io.privonor.wave.api.user_statistics.service.v1.UserStatisticsServiceTransport

/**
 * Same grpcClient lookup as InspectApiFactory, producing a new transport each call.
 */
internal object UserStatsApiFactory : () -> UserStatisticsServiceTransport {
    override fun invoke(): UserStatisticsServiceTransport =
        UserStatisticsServiceTransport(grpcClient = ServiceLocator.grpcClient)
}
