package io.privonor.wave.network

import com.squareup.wire.AndroidMessage

import io.privonor.wave.threading.cpuExecutor

/**
 * The body of [AsyncRequest.executeAsync] as a task, for callers that choose the executor
 * themselves: blocks on the call and posts the result to the CPU executor. Any exception counts as
 * a failure, so a waiting caller always hears back.
 */
internal class ExecuteBlockingTask<S : AndroidMessage<*, *>, T : Any>(
    private val request: AsyncRequest<S, T>,
    private val onSuccess: (T) -> Unit,
    private val onFailure: (Exception) -> Unit
) : () -> Unit {

    override fun invoke() {
        try {
            request.call().executeBlocking(request.request).also { cpuExecutor { onSuccess(it) } }
        } catch (ex: Exception) {
            ex.also { cpuExecutor { onFailure(it) } }
        }
    }
}
