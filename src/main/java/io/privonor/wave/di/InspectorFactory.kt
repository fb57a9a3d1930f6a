package io.privonor.wave.di

import io.privonor.wave.inspect.InspectManager

/**
 * Five ServiceLocator members are read per call, adStateStore first; a new InspectManager results.
 */
internal object InspectorFactory : () -> InspectManager {
    override fun invoke(): InspectManager =
        InspectManager(
            adState = ServiceLocator.adStateStore,
            sessionHelper = ServiceLocator.sessionHelper,
            adRegistry = ServiceLocator.adRegistry,
            mediationState = ServiceLocator.mediationState,
            sentryClient = ServiceLocator.sentryClient,
        )
}
