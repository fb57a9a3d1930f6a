/*
 * Runs a gRPC request off the caller's thread: the blocking call executes on ioExecutor, and its
 * result or IOException is handed to the matching callback on cpuExecutor, with no retry.
 */
package io.privonor.wave.network

import com.squareup.wire.AndroidMessage
import com.squareup.wire.GrpcCall

import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor

import java.io.IOException

internal class AsyncRequest<S : AndroidMessage<*, *>, T : Any>(
    request: S,
    call: () -> GrpcCall<S, T>
) : GrpcRequest<S, T>(request, call) {
    fun executeAsync(onSuccess: (T) -> Unit, onFailure: (IOException) -> Unit) {
        ioExecutor {
            try {
                call().executeBlocking(request).also { cpuExecutor { onSuccess(it) } }
            } catch (ex: IOException) {
                ex.also { cpuExecutor { onFailure(it) } }
            }
        }
    }
}
