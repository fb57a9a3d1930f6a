package io.privonor.wave.dsp.utils

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

/**
 * Keeps the ad creatives' console output out of the host app's log.
 */
class ConsoleSilencingChromeClient : WebChromeClient() {
    /** Returning true marks the message as handled, so the WebView does not log it. */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean = true
}
