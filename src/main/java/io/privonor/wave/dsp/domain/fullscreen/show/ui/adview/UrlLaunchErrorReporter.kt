package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.exceptions.WaveException

internal class UrlLaunchErrorReporter(
    private val viewModel: FullscreenAdViewModel,
    private val url: String
) : () -> Unit {
    override fun invoke() = viewModel.captureException(
        "UNABLE_TO_LAUNCH_URL",
        WaveException("Unable to launch url"),
        extraMap = mutableMapOf<String, String>("privonor.url" to url).apply {
            // Tracking extras are put after the url entry, so an extras key "privonor.url" would
            // replace the url.
            viewModel.currentAd.get()?.trackingExtras()?.let { putAll(it) }
        }
    )
}
