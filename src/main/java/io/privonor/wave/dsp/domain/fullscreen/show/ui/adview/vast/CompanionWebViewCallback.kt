package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.LoadDataAction
import io.privonor.wave.dsp.domain.fullscreen.vast.VastCompanion

/**
 * Loads the companion's HTML into the shared WebView once it exists, under the creative's base
 * url like an MRAID ad.
 */
internal class CompanionWebViewCallback(
    private val view: VastUIView,
    private val companion: VastCompanion,
    private val ad: FullscreenAd.Vast,
) : () -> Unit {
    override fun invoke() {
        LoadDataAction(view.mraidEngine, ad.creativeId.orEmpty(), companion.htmlContent.orEmpty())()
    }
}
