package io.privonor.wave.di

import io.privonor.wave.inspect.InspectManager

/**
 * Five ServiceLocator members are read per call, adStateStore first; a new InspectManager results.
 */
internal object InspectorFactory : () -> InspectManager {
    override fun invoke(): InspectManager =
        InspectManager(
            adStateNotifier = ServiceLocator.adStateStore.value,
            activityLifecycleNotifier = ServiceLocator.sessionHelper.value,
            inspectDataProvider = ServiceLocator.adRegistry.value,
            eventPoster = ServiceLocator.mediationState.value,
            sentryReport = ServiceLocator.sentryClient.value,
        )
}
