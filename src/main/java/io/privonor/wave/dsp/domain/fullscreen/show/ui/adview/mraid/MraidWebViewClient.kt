package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.net.Uri
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import io.privonor.wave.R
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.Logger2

/**
 * Handles `WebViewClient` events for the Mraid-based ad web view.
 * Responsible for intercepting requests, serving the MRAID script and forwarding navigation to the listener.
 */
class MraidWebViewClient(
    val listener: MraidCallback?,
    val engine: MraidAdState,
) : WebViewClient() {

    /**
     * Called when the page has fully loaded.
     * Injects the MRAID script if it has not been injected yet, then runs [PageFinishedAction].
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        // isMraidOnPage marks that MRAID is already on the page, either served as mraid.js or injected
        // here. It must be true before pageAction runs, so that the ready event is sent.
        with(engine) {
            isClosed = false
            isReady = true

            val pageAction = PageFinishedAction(engine, listener, url)
            if (!isMraidOnPage) {
                // The injection script is built once and cached in cachedInjectionScript. A failed build
                // leaves it empty, so the next page load tries again.
                if (cachedInjectionScript.isEmpty()) {
                    cachedInjectionScript = scriptLoader.value.buildInjectionScript(context).orEmpty()
                }

                evaluateJs(cachedInjectionScript)
                isMraidOnPage = cachedInjectionScript.isNotEmpty()
                pageAction()
            } else {
                pageAction()
            }

            super.onPageFinished(view, url)
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceResponse?,
    ) {
        listener?.also { Logger2.logDebug("onReceivedHttpError: request: $request and error: $error") }
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?,
    ): Boolean {
        // Returning true tells the WebView the loss was handled, so the app process is not killed.
        // Without a listener the loss is only reported, or logged if the SDK is not initialized.
        return true.also {
            listener
                ?.also { (it as MraidViewHandler).onRenderProcessGone(detail) }
                ?: if (ServiceLocator.isInitialized()) {
                    cpuExecutor(RenderProcessGoneReporter(detail))
                } else {
                    Logger2.logWarning("Please make sure you call PrivonorWave.initialize(applicationContext);")
                }
        }
    }

    /**
     * Intercepts WebView network requests.
     * Serves the bundled MRAID script when the page requests `mraid.js`.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        Logger2.logDebug("PrivonorWebViewClient#shouldInterceptRequest: url: ${request?.url}")

        // Any URL whose last path segment is mraid.js gets the bundled script instead of a network
        // fetch.
        when(request?.url?.lastPathSegment) {
            "mraid.js" -> {
                val response = with(engine) {
                    scriptLoader.value.run {
                        WebResourceResponse("text/javascript", "UTF-8", context.resources.openRawResource(R.raw.mraid))
                    }
                }

                engine.isMraidOnPage = true
                return response
            }

            else -> listener?.also {
                Logger2.logDebug("MraidViewHandler#shouldInterceptRequest: url: ${request?.url} method: ${request?.method}")
            }
        }

        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Redirects navigation to the Mraid client if there is one.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Logger2.logDebug("PrivonorWebViewClient#shouldOverrideUrlLoading: url: ${request?.url}")

        // With a listener, every navigation is handled here and true is returned. Without one, the
        // default handling decides.
        return listener?.also { (it as MraidViewHandler).invokeMraidMethod(request?.url) }?.let { true }
            ?: super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Redirects navigation to a non-empty URL to the Mraid client if there is one.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null or empty URL is never forwarded to the listener.
        return if (!url.isNullOrEmpty()) {
            listener?.also { (it as MraidViewHandler).invokeMraidMethod(Uri.parse(url)) }?.let { true }
                ?: super.shouldOverrideUrlLoading(view, url)
        } else {
            super.shouldOverrideUrlLoading(view, url)
        }
    }
}
