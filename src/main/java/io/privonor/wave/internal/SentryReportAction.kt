package io.privonor.wave.internal

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sentry.model.SentryLevel

/**
 * Sends one error report; run on an executor so the thread that caught the error does not wait.
 */
internal class SentryReportAction(
    private val action: String,
    private val throwable: Throwable,
    private val level: SentryLevel,
) : () -> Unit {
    override fun invoke() {
        ServiceLocator.sentryClient.value.captureExceptionWithDetails(action, throwable, level, emptyMap())
    }
}
