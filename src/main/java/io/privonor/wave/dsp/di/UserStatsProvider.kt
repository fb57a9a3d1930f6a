/*
 * Returns the service locator's app open event service, which serves as the UserStatsDependencies.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.userstats.UserStatsDependencies

internal object UserStatsProvider : () -> UserStatsDependencies {
    override operator fun invoke(): UserStatsDependencies = ServiceLocator.appOpenEventService.value
}
