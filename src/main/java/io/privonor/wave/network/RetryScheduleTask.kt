/*
 * Runs one retry of a RetryingRequest and, on IOException, schedules the next one with exponential
 * backoff until the count or predicate stops it. The call runs on ioExecutor, while callbacks and
 * the retry decision run on cpuExecutor; each task passes its attempt number on to the next.
 */
package io.privonor.wave.network

import com.squareup.wire.AndroidMessage

import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor

import java.io.IOException

import kotlin.math.pow

internal class RetryScheduleTask<S : AndroidMessage<*, *>, T : Any>(
    private val retryingRequest: RetryingRequest<S, T>,
    private val onSuccess: (T) -> Unit,
    private val onFailure: (IOException) -> Unit,
    private val attempt: Int
) : () -> Unit {

    override fun invoke() {
        // With retryCount 3 and baseDelay 500, attempts 1 and 2 reschedule after 1000 and 2000 ms,
        // and a failed attempt 3 goes to onFailure.
        val attempt = attempt + 1
        val config = retryingRequest.retryConfig
        ioExecutor {
            try {
                retryingRequest.call().executeBlocking(retryingRequest.request)
                    .also { cpuExecutor { onSuccess(it) } }
            } catch (ex: IOException) {
                cpuExecutor {
                    if (attempt < config.retryCount && config.predicate(ex)) {
                        // Exponential backoff, capped at 10 seconds
                        val delay = config.baseDelay * 2.0.pow(attempt.toDouble()).toLong()
                        // A baseDelay of 5000 at attempt 2 gives 20000, capped to 10000.
                        val cappedDelay = delay.coerceAtMost(10000L)
                        cpuExecutor(
                            interval = cappedDelay,
                            block = RetryScheduleTask(
                                retryingRequest,
                                onSuccess,
                                onFailure,
                                attempt
                            )
                        )

                    } else {
                        onFailure(ex)
                    }
                }
            }
        }
    }
}
