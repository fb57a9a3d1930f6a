package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.webkit.JavascriptInterface
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.FullscreenAdViewModel

/**
 * JavaScript bridge for handling click events from the WebView.
 *
 * Forwards clicks to [listener].
 */
class MraidClickBridge(val listener: MraidHandler) {
    /**
     * Callable from page JavaScript. listener must be a FullscreenAdViewModel, or the cast throws.
     */
    @JavascriptInterface
    fun onClick(action: String?) {
        (listener as FullscreenAdViewModel).handleClick(null, listOfNotNull(action), action)
    }
}
