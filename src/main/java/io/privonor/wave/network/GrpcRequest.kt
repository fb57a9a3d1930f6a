/*
 * Pairs a request message with a factory that builds its gRPC call.
 */
package io.privonor.wave.network

import com.squareup.wire.AndroidMessage
import com.squareup.wire.GrpcCall

internal abstract class GrpcRequest<S : AndroidMessage<*, *>, T : Any>(
    val request: S,
    val call: () -> GrpcCall<S, T>
)
