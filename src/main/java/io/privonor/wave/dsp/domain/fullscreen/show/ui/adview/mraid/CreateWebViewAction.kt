/*
 * Builds or reuses the WebView held in a shared MraidAdState. A missing view is created with an
 * MraidWebViewClient and handed to onViewReady before it is stored. An existing view gets a new
 * client only when one is given, and onDone runs last in every case.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.webkit.WebView
import io.privonor.wave.dsp.utils.WebViewFactory

class CreateWebViewAction(val state: MraidAdState, val client: MraidCallback?, val enableDebug: Boolean, val onDone: () -> Unit, val onViewReady: (WebView) -> Unit) : () -> Unit {
    override fun invoke() {

        state.client = client
        if (state.webView == null) {
            val newView = WebViewFactory.create(
                context = state.context, webViewClient = MraidWebViewClient(client, state), debugEnabled = enableDebug
            )
            // onViewReady receives the new view while state.webView still holds null.
            onViewReady(newView)
            state.webView = newView
        } else if (client != null) {
            state.client = client
            state.webView?.webViewClient = MraidWebViewClient(client, state)
        }
        onDone()
    }
}
