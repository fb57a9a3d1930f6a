package io.privonor.wave.dsp.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Builds the WebViews that show ad markup: the MRAID fullscreen ad and the DSP banner.
 */
object WebViewFactory {

    /**
     * Ad markup needs JavaScript and DOM storage (mraid.js and the OM SDK script run in the page).
     * The background stays transparent so the creative decides what is drawn. [debugEnabled]
     * turns on remote debugging of web contents, which applies to every WebView of the process;
     * [bannerPlayground] marks a banner slot, whose fixed-size content must not scroll.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun create(
        context: Context,
        webViewClient: WebViewClient,
        debugEnabled: Boolean = false,
        bannerPlayground: Boolean = false,
    ): WebView {
        if (debugEnabled) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        return WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            setBackgroundColor(Color.TRANSPARENT)
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            if (bannerPlayground) {
                isScrollContainer = false
                overScrollMode = View.OVER_SCROLL_NEVER
            }
            this.webViewClient = webViewClient
            webChromeClient = ConsoleSilencingChromeClient()
        }
    }
}
