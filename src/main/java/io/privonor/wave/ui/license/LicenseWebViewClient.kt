/*
 * Decides for each link tap in the license WebView whether the page loads in place or is handed to
 * activity.openUrl. Returning false lets the WebView load the link itself, while returning true
 * marks it as handled here.
 */
package io.privonor.wave.ui.license

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import io.privonor.wave.ext.openUrl

internal class LicenseWebViewClient(val activity: LicenseActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url?.toString()
        // Links on the vendor's own pages stay inside the WebView
        if (url.isNullOrBlank() || url.contains("sdkvendor")) {
            return false
        }
        activity.openUrl(url)
        return true
    }
}
