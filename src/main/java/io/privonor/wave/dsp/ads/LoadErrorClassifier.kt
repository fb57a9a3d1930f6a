/*
 * Sorts a load failure into a retrieval or a connection error and posts the matching listener
 * callback to the UI executor.
 */
package io.privonor.wave.dsp.ads

import com.squareup.wire.GrpcException
import io.privonor.wave.threading.uiExecutor
import java.io.IOException

internal class LoadErrorClassifier(
    private val listener: PrivonorAdsAdLoadListener
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        // GrpcException is tested first, so a gRPC failure counts as a retrieval error even where
        // it is an IOException; for example, a SocketTimeoutException becomes a connection error
        // and an IllegalStateException becomes a retrieval error.
        if (cause is GrpcException || cause !is IOException) {
            uiExecutor(RetrievalErrorCallback(listener, cause))
        } else {
            uiExecutor(ConnectionErrorCallback(listener))
        }
    }
}
