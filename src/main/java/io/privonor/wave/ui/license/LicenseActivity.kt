/*
 * Shows the library-license web page inside the activity's own WebView. onCreate inflates the
 * layout by hand, finds its WebView and wraps both in a WebViewBinding. It then sets the content
 * view, configures the WebView's settings and clients, and loads the page last. Link taps on the
 * page go to LicenseWebViewClient, which decides whether they open in place or leave through the
 * activity.
 */
package io.privonor.wave.ui.license

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import io.privonor.wave.R
import io.privonor.wave.databinding.WebViewBinding
import io.privonor.wave.ui.BaseAdActivity

internal class LicenseActivity : BaseAdActivity() {

    /**
     * This is assigned in onCreate, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityLicenseBinding: WebViewBinding

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.activity_license, null, false)
        // The layout must contain license_webview; if it does not, creation fails with the missing
        // view's resource name in the message.
        val licenseWebView = ViewBindings.findChildViewById<WebView>(rootView, R.id.license_webview)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.license_webview)
            )
        // The cast assumes the layout's root view is a FrameLayout, and any other root throws
        // ClassCastException here.
        val rootLayout = rootView as FrameLayout
        activityLicenseBinding = WebViewBinding(rootLayout, licenseWebView)
        setContentView(rootLayout)
        with(activityLicenseBinding) {
            webView.apply {
                settings.apply {
                    javaScriptEnabled = true
                    databaseEnabled = true
                    mediaPlaybackRequiresUserGesture = false
                    // A cached copy is used whenever one exists, even a stale one, so the network
                    // is only reached on a cache miss.
                    cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                }
                isScrollContainer = false
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                // The client receives the activity so that it can call openUrl on it for links
                // that leave the page.
                webViewClient = LicenseWebViewClient(this@LicenseActivity)
                webChromeClient = WebChromeClient()

                loadUrl("https://legal.sdkvendor.example/wave/sdkvendor-android-library-licenses.html")
            }
        }
    }
}
