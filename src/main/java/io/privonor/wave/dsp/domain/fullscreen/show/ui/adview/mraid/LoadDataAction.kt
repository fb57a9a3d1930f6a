/*
 * Marks the engine loaded and loads the prepared ad HTML into its web view; PreloadDataAction
 * posts this action to the UI executor.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

class LoadDataAction(
    private val engine: MraidAdState,
    private val creativeId: String,
    private val html: String,
) : () -> Unit {
    override fun invoke() {
        engine.isLoading = false
        engine.isLoaded = true
        engine.webView?.run {
            // A relative mraid.js source resolves under this base URL, which MraidWebViewClient
            // then serves by matching the last path segment.
            loadDataWithBaseURL(
                "https://mraid.ads.example/$creativeId",
                html,
                "text/html",
                "UTF-8",
                null,
            )
        }
    }
}
