/*
 * Reports a WaveException carrying the WebView render-process-gone reason, with the current ad's
 * tracking extras attached, or an empty map when no ad is set.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.exceptions.WaveException

internal class RenderProcessGoneReporter(
    private val viewModel: FullscreenAdViewModel,
    private val reason: String
) : () -> Unit {

    override fun invoke() {
        val exception = WaveException("Webview Render process is gone with reason: $reason")
        val extras = viewModel.currentAd.get()?.trackingExtras() ?: emptyMap()
        viewModel.captureException("WEBVIEW_RENDER_PROCESS_GONE", exception, extraMap = extras)
    }
}
