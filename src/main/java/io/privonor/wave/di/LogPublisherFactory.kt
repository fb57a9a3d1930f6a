package io.privonor.wave.di

import io.privonor.wave.logger.AdLoggerManager

/**
 * Five ServiceLocator members are read per call; dataStore is passed as prefsLazy to
 * AdLoggerManager.
 */
internal object LogPublisherFactory : () -> AdLoggerManager {
    override fun invoke(): AdLoggerManager =
        AdLoggerManager(
            connectionStore = ServiceLocator.connectionStore,
            cacheStore = ServiceLocator.cacheStore,
            activityLifecycleObserver = ServiceLocator.lifecycleObserver,
            prefsLazy = ServiceLocator.dataStore,
            sentryClient = ServiceLocator.sentryClient,
        )
}
