/*
 * Used as an error callback: it reports a failed companion download through the loader's sentry
 * reporter, with the response as context.
 */
package io.privonor.wave.dsp.domain.fullscreen.load

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.sentry.reportMessage

class CompanionErrorHandler(
    private val adLoader: FullscreenAdLoader,
    private val response: RequestAdResponse
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        adLoader.sentry.reportMessage("FAIL_DOWNLOAD_COMPANION", exception, response)
    }
}
