package io.privonor.wave.threading

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

// This class provides error reporting to an existing
// ScheduledThreadPoolExecutor. It will send exceptions
// (both thrown within the Runnables/Callables or as
// resulting exceptions to the Futures returned by the
// submit method) if any to a defined error handler method.
internal abstract class ErrorReportingExecutor(
    corePoolSize: Int,
    private val reportErrors: Boolean,
    val errorHandler: (Throwable) -> Unit
) : ScheduledThreadPoolExecutor(corePoolSize) {
    /**
     * schedule wraps the task in a Future. Its exception therefore reaches afterExecute through
     * the Future branch, not through t.
     */
    open fun runDelayed(delay: Long, timeUnit: TimeUnit, task: () -> Unit) {
        super.schedule(
            Runnable { task() },
            delay,
            timeUnit
        )
    }

    /**
     * This is final so subclasses cannot bypass reporting. When reportErrors is false, nothing is
     * ever reported.
     */
    final override fun afterExecute(runnable: Runnable, t: Throwable?) {
        super.afterExecute(runnable, t)
        if (reportErrors) {
            var error = t
            // Submitted tasks store their exception inside the Future and leave t null, so it is
            // read back with get().
            if (error == null && runnable is Future<*>) {
                try {
                    // get() is only called on finished futures, so this never blocks the worker.
                    if (runnable.isDone) {
                        runnable.get()
                    }
                } catch (e: CancellationException) {
                    // A cancelled task is reported as an error too.
                    error = e
                } catch (e: ExecutionException) {
                    // The cause is the task's own exception. A null cause reports nothing.
                    error = e.cause
                } catch (e: InterruptedException) {
                    // The interrupt flag is restored and nothing is reported.
                    Thread.currentThread().interrupt()
                }
            }
            if (error != null) {
                errorHandler(error)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
