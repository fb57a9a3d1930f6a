/*
 * Used as an error callback: it reports the failure through the loader's sentry reporter under
 * FAIL_DOWNLOAD_INSTALL_BUTTON_ICON, passing the whole response as context.
 */
package io.privonor.wave.dsp.domain.fullscreen.load

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.sentry.reportMessage

/**
 * Invoked when the CTA button icon cannot be downloaded.
 */
class InstallIconErrorHandler(
    private val adLoader: FullscreenAdLoader,
    private val response: RequestAdResponse
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        adLoader.sentry.reportMessage("FAIL_DOWNLOAD_INSTALL_BUTTON_ICON", exception, response)
    }
}
