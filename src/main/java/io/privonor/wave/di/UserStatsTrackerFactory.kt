package io.privonor.wave.di

import io.privonor.wave.userstats.UserStatsDependencies

/**
 * Bundles five ServiceLocator members into a new UserStatsDependencies per call, reading
 * clickTracker first.
 */
internal object UserStatsTrackerFactory : () -> UserStatsDependencies {
    override fun invoke(): UserStatsDependencies =
        UserStatsDependencies(
            clickTracker = ServiceLocator.clickTracker,
            dataStore = ServiceLocator.dataStore,
            appInfoProvider = ServiceLocator.appInfoProvider,
            sentryClient = ServiceLocator.sentryClient,
            lifecycleObserver = ServiceLocator.lifecycleObserver,
        )
}
