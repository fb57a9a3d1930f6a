/*
 * Uncaught-exception handler that reports a crash to Sentry when any throwable in its cause chain
 * has an io.privonor stack frame. Every exception, matched or not, is then forwarded to
 * previousHandler when that is non-null. The report is sent only once ServiceLocator is
 * initialized; otherwise only a warning is logged.
 */
package io.privonor.wave.internal

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.Logger2

object CrashHandler : Thread.UncaughtExceptionHandler {
    var installed = false
    var previousHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Checks the whole cause chain, so a crash wrapped by app code is still matched when an
     * io.privonor class appears anywhere in it.
     */
    private fun containsIoPrivonorFrame(e: Throwable): Boolean {
        // Matches on a class-name prefix, so any class under io.privonor counts.
        val element = e.stackTrace.firstOrNull { it.className.startsWith("io.privonor") }
        // Example: an IllegalStateException thrown in app code whose cause came from an
        // io.privonor class misses on the first frame check, then matches on the cause.
        return element != null || e.cause?.let { containsIoPrivonorFrame(it) } == true
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        when {
            containsIoPrivonorFrame(e) -> {
                val level = SentryLevel.FATAL
                if (ServiceLocator.isInitialized()) {
                    // The report is queued on cpuExecutor rather than sent on the crashing thread.
                    cpuExecutor {
                        ServiceLocator.sentryClient.value.captureExceptionWithDetails(
                            "UNCAUGHT_EXCEPTION", e, level, emptyMap()
                        )
                    }
                } else {
                    Logger2.warn("Please make sure you call PrivonorWave.initialize(applicationContext);")
                }
            }
        }

        // Forwarding happens after the check in every case, so the previous handler still gets to
        // act on the crash.
        previousHandler?.uncaughtException(t, e)
    }
}
