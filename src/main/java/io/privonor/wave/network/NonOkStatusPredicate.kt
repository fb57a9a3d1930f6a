/*
 * Returns true unless the exception is a GrpcException with status OK; any other exception also
 * yields true.
 */
package io.privonor.wave.network

import com.squareup.wire.GrpcException
import com.squareup.wire.GrpcStatus

internal object NonOkStatusPredicate : (Exception) -> Boolean {
    override fun invoke(exception: Exception): Boolean {
        val status = (exception as? GrpcException)?.grpcStatus
        return status != GrpcStatus.OK
    }
}
