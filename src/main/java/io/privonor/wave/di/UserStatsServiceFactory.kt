package io.privonor.wave.di

import io.privonor.wave.userstats.UserStatisticsRepository

/**
 * New UserStatisticsRepository per call; trackingParametersFactory, userStatisticsServiceClient and
 * sdkHeaderProvider are read in order.
 */
internal object UserStatsServiceFactory : () -> UserStatisticsRepository {
    override fun invoke(): UserStatisticsRepository =
        UserStatisticsRepository(
            trackingParameterProvider = ServiceLocator.trackingParametersFactory.value,
            userStatisticsServiceClient = ServiceLocator.userStatisticsServiceClient.value,
            headers = ServiceLocator.sdkHeaderProvider.value,
        )
}
