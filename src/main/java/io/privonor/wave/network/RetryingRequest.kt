/*
 * A gRPC request that retries on IOException: the first call runs on ioExecutor, and if retryCount
 * is above zero and the predicate accepts the exception, a RetryScheduleTask is scheduled after
 * baseDelay to continue the backoff chain. Otherwise, or on success, the callback runs on
 * cpuExecutor.
 */
package io.privonor.wave.network

import com.squareup.wire.AndroidMessage
import com.squareup.wire.GrpcCall

import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor

import java.io.IOException

import kotlin.math.pow

internal class RetryingRequest<S : AndroidMessage<*, *>, T : Any>(
    request: S,
    call: () -> GrpcCall<S, T>,
    val retryConfig: RetryConfig,
) : GrpcRequest<S, T>(request, call) {

    fun executeAsync(onSuccess: (T) -> Unit, onFailure: (IOException) -> Unit) {
        ioExecutor {
            try {
                call().executeBlocking(request).also { cpuExecutor { onSuccess(it) } }
            } catch (ex: IOException) {
                cpuExecutor {
                    // With retryCount 0 nothing is retried, and a failure goes straight to
                    // onFailure.
                    if (0 < retryConfig.retryCount && retryConfig.predicate(ex)) {
                        // Exponential backoff, capped at 10 seconds
                        val delay =
                            retryConfig.baseDelay * 2.0.pow(0).toLong()
                        val cappedDelay =
                            delay.coerceAtMost(10000L)
                        // Attempt 0 here becomes attempt 1 inside the task, so retryCount counts
                        // retries after this first call.
                        cpuExecutor(
                            interval = cappedDelay,
                            block = RetryScheduleTask(
                                retryingRequest = this@RetryingRequest,
                                onSuccess = onSuccess,
                                onFailure = onFailure,
                                attempt = 0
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
