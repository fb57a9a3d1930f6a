/*
 * Holds the lifecycle notifier that loggers register with and the error reporter they use.
 */
package io.privonor.wave.logger

import io.privonor.wave.internal.ActivityLifecycleNotifier
import io.privonor.wave.sentry.SentryReporter

internal class LaunchInterceptor(
    val activityLifecycleNotifier: ActivityLifecycleNotifier,
    val sentryReport: SentryReporter,
)
