package io.privonor.wave.network

import okhttp3.Response

/**
 * Shared success callback for callers that ignore the response; it only closes it.
 */
internal object IgnoreResponseCallback : (Response) -> Unit {
    override fun invoke(response: Response) {
        // OkHttp requires every response to be closed, or its connection leaks.
        response.close()
    }
}
