/*
 * Holds the mutable state that the MRAID actions share for one WebView: lifecycle flags, the
 * current callback, a lazily built script loader and a cached injection script. Its helpers run
 * JavaScript in the view, move the view into a container, and pull a redirect URL out of a
 * parameter string.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.app.Application
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import io.privonor.wave.dsp.omsdk.OmsdkJsProvider

class MraidAdState(
    val context: Application,
    val jsProvider: OmsdkJsProvider
) {
    var webView: WebView? = null
    var isReady = false
    var isClosed = false
    var isMraidOnPage = false
    var isPageFinishNotified = false

    // Preload progress of the shared WebView: set while PreloadDataAction runs, loaded once its
    // markup is in the WebView; DestroyWebViewAction clears both for the next ad.
    var isLoaded = false
    var isLoading = false
    var hasError = false
    var client: MraidCallback? = null
    val scriptLoader: Lazy<MraidScriptLoader> = lazy {
        MraidScriptLoader()
    }
    var cachedInjectionScript: String = ""
    /**
     * Does nothing when no WebView is held.
     */
    fun pauseWebView() = webView?.onPause()

    fun evaluateJs(js: String) {
        // A missing view or an empty script is ignored, so no bare javascript: URL is ever loaded.
        if (webView == null || js.isEmpty()) return
        // The javascript: scheme makes loadUrl run the code in the current page. It is added only
        // when absent, so input that already has the prefix is not prefixed twice.
        val command = if (js.startsWith("javascript:")) js else "javascript:$js"

        webView?.loadUrl(command)
    }

    /**
     * Returns null and leaves the container untouched when there is no WebView.
     */
    fun attachWebView(container: ViewGroup) = webView?.run {

        // Keeps existing layout params; otherwise fills the container.
        val params = this.layoutParams ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams = params

        (parent as? ViewGroup)?.removeView(this)
        container.addView(this, params)
    }

    fun extractRedirectUrl(params: String): String? = extractRedirectUrl(this, params)

    companion object {
        // When the string has a semicolon, the first segment containing URL= in any case is used.
        // For example, 5; url=next gives next, and a string with no such segment gives null.
        // Without a semicolon, every URL= is stripped and the rest is trimmed, and a string
        // lacking URL= gives null.
        fun extractRedirectUrl(state: MraidAdState, params: String): String? {
            return when {
                params.contains(";") -> {
                    val redirect = params.split(";").firstOrNull { it.contains("URL=", ignoreCase = true) } ?: ""
                    if (redirect.isNotEmpty()) {
                        redirect.replace("URL=", "", ignoreCase = true).trim()
                    } else {
                        null
                    }
                }

                params.contains("URL=", ignoreCase = true) -> {
                    params.replace("URL=", "", ignoreCase = true).trim()
                }

                else -> null
            }
        }
    }
}
