package io.privonor.wave.threading

import java.util.concurrent.TimeUnit

/*
 * The SDK's three ways to run work, on the pools ThreadingExecutors holds. The pools report what a
 * task throws through CaughtExceptionReporter (the main-looper one catches it itself), so callers
 * pass plain blocks.
 */

private val cpuPool get() = ThreadingExecutors.cpuPool.value as ErrorReportingExecutor
private val ioPool get() = ThreadingExecutors.ioPool.value as ErrorReportingExecutor
private val uiPool get() = ThreadingExecutors.uiPool.value as ErrorReportingExecutor

fun cpuExecutor(block: () -> Unit) = cpuPool.execute(block)

fun cpuExecutor(interval: Long, block: () -> Unit) =
    cpuPool.runDelayed(interval, TimeUnit.MILLISECONDS, block)

fun ioExecutor(block: () -> Unit) = ioPool.execute(block)

fun uiExecutor(block: () -> Unit) = uiPool.execute(block)
