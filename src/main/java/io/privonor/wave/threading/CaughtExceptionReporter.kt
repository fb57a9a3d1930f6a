/*
 * Sends a throwable caught by an executor as an error-level report action to cpuExecutor once
 * ServiceLocator is initialized. Before initialization it only logs a warning asking for the SDK
 * to be initialized.
 */
package io.privonor.wave.threading

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.internal.SentryReportAction
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2

internal object CaughtExceptionReporter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        if (ServiceLocator.isInitialized()) {
            cpuExecutor(
                SentryReportAction(
                    action = "EXECUTOR_CAUGHT_EXCEPTION",
                    throwable = throwable,
                    level = SentryLevel.ERROR
                )
            )
        } else {
            Logger2.warn("Please make sure you call PrivonorWave.initialize(applicationContext);")
        }
    }
}
