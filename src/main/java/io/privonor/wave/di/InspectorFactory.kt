package io.privonor.wave.di

import io.privonor.wave.inspect.InspectManager

/**
 * Five ServiceLocator members are read per call, adStateNotifier first; a new InspectManager
 * results.
 */
internal object InspectorFactory : () -> InspectManager {
    override fun invoke(): InspectManager =
        InspectManager(
            adStateNotifier = ServiceLocator.adStateNotifier.value,
            activityLifecycleNotifier = ServiceLocator.activityLifecycleNotifier.value,
            inspectDataProvider = ServiceLocator.inspectHolder.value,
            eventPoster = ServiceLocator.inspectRepository.value,
            sentryReport = ServiceLocator.sentryClient.value,
        )
}
