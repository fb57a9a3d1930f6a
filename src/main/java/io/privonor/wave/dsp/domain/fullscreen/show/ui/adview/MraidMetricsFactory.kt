/*
 * Builds MraidMetrics from the screen density, the dp-to-pixel scale, so a density of 2.0 means 1
 * dp is 2 px.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidMetrics

class MraidMetricsFactory(private val viewModel: FullscreenAdViewModel) : () -> MraidMetrics {
    override fun invoke(): MraidMetrics {
        return MraidMetrics(viewModel.application.resources.displayMetrics.density)
    }
}
