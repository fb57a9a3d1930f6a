/*
 * Resets a shared MraidAdState so it can serve another ad. Its load and lifecycle flags go back to
 * false, its WebView is detached and destroyed, and its client and view references are dropped.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.view.ViewGroup

class DestroyWebViewAction(val state: MraidAdState) : () -> Unit {
    override fun invoke() {
        // Reset MRAID state
        state.isClosed = false
        state.isReady = false
        state.isPageFinishNotified = false
        state.isMraidOnPage = false
        state.isLoaded = false
        state.isLoading = false

        // Clear WebView resources
        state.webView?.also { webView ->
            val parent = webView.parent as? ViewGroup
            // The view is taken out of its parent before destroy, so no layout still holds a
            // destroyed WebView.
            parent?.removeView(webView)
            webView.removeAllViews()
            webView.destroy()
        }
        state.client = null
        state.webView = null
    }
}
