package io.privonor.wave.network

import okhttp3.Response

/**
 * Shared no-op success callback for callers that ignore the response.
 */
internal object IgnoreResponseCallback : (Response) -> Unit {
    override fun invoke(p1: Response) {
        // Nothing
    }
}
