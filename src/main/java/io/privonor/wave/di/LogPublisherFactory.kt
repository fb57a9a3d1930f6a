/*
 * Builds a new AdLoggerManager per call; launchInterceptor, eventRepository, lifecycleObserver,
 * dataStore and sentryClient are each read through .value in that order at call time.
 */
package io.privonor.wave.di

import io.privonor.wave.logger.AdLoggerManager

internal object LogPublisherFactory : () -> AdLoggerManager {
    override fun invoke(): AdLoggerManager =
        AdLoggerManager(
            launchInterceptor = ServiceLocator.launchInterceptor.value,
            repository = ServiceLocator.eventRepository.value,
            waveLifecycle = ServiceLocator.lifecycleObserver.value,
            sharedPrefRepository = ServiceLocator.dataStore.value,
            sentryReport = ServiceLocator.sentryClient.value,
        )
}
