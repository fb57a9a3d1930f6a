/*
 * Runs tasks on the Android main thread by posting them to a Handler on the main Looper instead of
 * using the pool's own threads. Both execute and runDelayed wrap each task so any throwable goes
 * to the inherited errorHandler instead of escaping the Handler callback.
 */
package io.privonor.wave.threading

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

internal class MainLooperExecutor : BoundedThreadPool(
    ErrorReportingExecutor.DEFAULT_VALUE,
    1,
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun runDelayed(delay: Long, timeUnit: TimeUnit, task: () -> Unit) {
        // The delay is truncated to whole milliseconds, so for example 500 microseconds posts with
        // no delay.
        mainHandler.postDelayed({ task.invokeSafely(this) }, timeUnit.toMillis(delay))
    }

    override fun execute(command: Runnable) {
        mainHandler.post { command.runSafely(this) }
    }

    private companion object {
        private fun (() -> Unit).invokeSafely(executor: MainLooperExecutor) {
            try {
                invoke()
            } catch (throwable: Throwable) {
                executor.errorHandler(throwable)
            }
        }

        private fun Runnable.runSafely(executor: MainLooperExecutor) {
            try {
                run()
            } catch (throwable: Throwable) {
                executor.errorHandler(throwable)
            }
        }
    }
}
