/*
 * Wires the user-statistics pieces from ServiceLocator into one UserStatsDependencies value, so
 * the consumer receives a single object.
 */
package io.privonor.wave.di

import io.privonor.wave.userstats.UserStatsDependencies

/**
 * Bundles five ServiceLocator members into a new UserStatsDependencies per call, reading
 * userStatisticsRepository first.
 */
internal object UserStatsTrackerFactory : () -> UserStatsDependencies {
    /**
     * Four members are read through .value when invoked; appInfoProvider alone is passed without
     * .value, as applicationInfoHelper.
     */
    override fun invoke(): UserStatsDependencies =
        UserStatsDependencies(
            userStatisticsRepository = ServiceLocator.userStatisticsRepository.value,
            sharedPrefRepository = ServiceLocator.dataStore.value,
            applicationInfoHelper = ServiceLocator.appInfoProvider,
            sentryReport = ServiceLocator.sentryClient.value,
            waveLifecycle = ServiceLocator.lifecycleObserver.value,
        )
}
