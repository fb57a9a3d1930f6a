package io.privonor.wave.di

import io.privonor.wave.userstats.UserStatisticsRepository

/**
 * New UserStatisticsRepository per call; userRepository, timerStore and networkClient are read in
 * order.
 */
internal object UserStatsServiceFactory : () -> UserStatisticsRepository {
    override fun invoke(): UserStatisticsRepository =
        UserStatisticsRepository(
            trackingParameterProvider = ServiceLocator.userRepository.value,
            userStatisticsServiceClient = ServiceLocator.timerStore.value,
            headers = ServiceLocator.networkClient.value,
        )
}
