package io.privonor.wave.di

import io.privonor.wave.logger.LaunchInterceptor

/**
 * New LaunchInterceptor per call; activityLifecycleNotifier is read before sentryClient.
 */
internal object LoggerFactory : () -> LaunchInterceptor {
    override fun invoke(): LaunchInterceptor =
        LaunchInterceptor(
            activityLifecycleNotifier = ServiceLocator.activityLifecycleNotifier.value,
            sentryReport = ServiceLocator.sentryClient.value,
        )
}
