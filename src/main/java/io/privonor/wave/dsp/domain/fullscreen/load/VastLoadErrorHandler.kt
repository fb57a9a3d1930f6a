/*
 * Handles a failed VAST load by sending the exception to Sentry under the name VAST_PROCESS_ERROR,
 * with the response attached, and then passing the same exception to the LoadErrorForwarder.
 */
package io.privonor.wave.dsp.domain.fullscreen.load

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.sentry.sendWithDefaults

internal class VastLoadErrorHandler(
    private val loader: FullscreenAdLoader,
    private val response: RequestAdResponse,
    private val errorCallback: LoadErrorForwarder
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        loader.sentry.sendWithDefaults(
            "VAST_PROCESS_ERROR",
            error,
            response
        )
        errorCallback(error)
    }
}
