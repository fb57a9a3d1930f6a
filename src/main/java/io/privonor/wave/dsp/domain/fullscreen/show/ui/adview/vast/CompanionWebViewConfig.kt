package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/**
 * A WebView made for an HTML companion waits hidden in the ad container behind the video; the
 * companion state shows it.
 */
internal class CompanionWebViewConfig(private val view: VastUIView) : (WebView) -> Unit {
    override fun invoke(webView: WebView) {
        webView.visibility = View.INVISIBLE
        (webView.parent as? ViewGroup)?.removeView(webView)
        view.binding.adContainer.addView(
            webView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        webView.setOnTouchListener(view)
    }
}
