package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.timing

import android.os.SystemClock
import io.privonor.wave.threading.uiExecutor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Drives the ad screen's timed UI work (skip button, countdown, video progress): every [tickMillis]
 * milliseconds it hands the current time to each task on the UI thread. Shutting the scheduler
 * down stops the ticks; [start] makes a new one.
 */
class TimingScheduler {
    /** Tick period in milliseconds, also the delay a task waits before its first tick. */
    val tickMillis: Long = TICK_MILLIS
    val defaultDelay: Long get() = tickMillis

    val tasks: MutableList<TimingWindow> = CopyOnWriteArrayList()

    var isRunning = false

    var scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    fun start() {
        if (scheduler.isShutdown) scheduler = Executors.newSingleThreadScheduledExecutor()
        isRunning = true
        scheduler.scheduleAtFixedRate({
            uiExecutor {
                val now = SystemClock.uptimeMillis()
                tasks.forEach { it.onProgress(now) }
            }
        }, tickMillis, tickMillis, TimeUnit.MILLISECONDS)
    }

    private companion object {
        const val TICK_MILLIS = 100L
    }
}
