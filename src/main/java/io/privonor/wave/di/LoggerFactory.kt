package io.privonor.wave.di

import io.privonor.wave.logger.LaunchInterceptor

/**
 * New LaunchInterceptor per call; sessionHelper is read before sentryClient.
 */
internal object LoggerFactory : () -> LaunchInterceptor {
    override fun invoke(): LaunchInterceptor =
        LaunchInterceptor(
            activityLifecycleNotifier = ServiceLocator.sessionHelper.value,
            sentryReport = ServiceLocator.sentryClient.value,
        )
}
