/*
 * Routes WebView events for one banner to CPU-executor tasks. A finished page schedules
 * PageFinishedTask, and any navigation attempt from either overload becomes a BannerClickAction.
 */
package io.privonor.wave.dsp.domain.banner

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import io.privonor.wave.threading.cpuExecutor

internal class BannerWebViewClient(
    private val controller: BannerAdManager,
    private val adId: String
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        cpuExecutor(PageFinishedTask(controller, adId))
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning true stops the WebView from loading the url itself. A null request or url is
        // passed on as an empty string.
        cpuExecutor(BannerClickAction(controller, adId, request?.url?.toString() ?: ""))
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        cpuExecutor(BannerClickAction(controller, adId, url ?: ""))
        return true
    }
}
