/*
 * Prepares ad HTML for loading. A wrapper element can swap the creative for a page fetched from
 * its URL. A mraid.js script tag is added where none exists, and the provider's script is
 * optionally injected. The result goes to LoadDataAction on the UI executor.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.webkit.URLUtil
import com.iab.omid.library.adjoeio.ScriptInjector
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2
import org.jsoup.Jsoup

class PreloadDataAction(
    private val html: String,
    private val engine: MraidAdState,
    private val injectScript: Boolean,
    private val creativeId: String,
) : () -> Unit {
    override fun invoke() {

        var processedHtml = Jsoup.parse(html)

        // Load the wrapped ad from the wrapper's URL; null if there is no wrapper, its URL is no
        // network URL or loading failed
        var isMraidJsAttached = processedHtml.getElementById("privonor-mraid-wrapper")?.run {
            try {
                // If extractRedirectUrl yields null, the empty fallback fails isNetworkUrl, so the
                // wrapper is ignored.
                val url = engine.run { extractRedirectUrl(attr("content")) ?: "" }

                if (URLUtil.isNetworkUrl(url)) {
                    // The fetched page replaces the parsed creative entirely, with a 60000 ms
                    // timeout and a body limit of 5242880 bytes.
                    processedHtml = Jsoup.connect(url)
                        .header("Accept-Encoding", "gzip")
                        .timeout(60000)
                        .maxBodySize(5242880)
                        .get().also { doc ->
                            val hasMraidJs = doc.getElementsByAttributeValueContaining("src", "mraid.js")
                            // The tag is added only if no src attribute contains mraid.js, so an
                            // existing reference is not duplicated.
                            if (hasMraidJs.isEmpty()) {
                                doc.head().prepend("<script id=\"privonor-mraid-js\" type=\"text/javascript\" src=\"mraid.js\"></script>")
                            }
                        }
                    // Returning Unit rather than null makes isMraidJsAttached true, which skips
                    // the second mraid.js check.
                    Unit
                } else null
            } catch (e: Exception) {
                // Any failure, including network errors, is reported and yields null, so the
                // unchanged original HTML gets the check below.
                Logger2.logDebug("tryOptional WARNING")
                if (ServiceLocator.isInitialized()) {
                    ServiceLocator.sentryClient.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
                } else {
                    Logger2.logWarning("Please make sure you call PrivonorWave.initialize(applicationContext);")
                }
                null
            }
        } != null
        // Add mraid.js if it's not set for the html
        if (!isMraidJsAttached) {
            // At this point processedHtml is still the original creative, because the fetch was
            // skipped or threw before assignment.
            val elements = processedHtml.getElementsByAttributeValueContaining("src", "mraid.js")
            if (elements.isEmpty()) {
                Logger2.logDebug("MraidEngine#preloadData: injecting mraidJs tag")
                processedHtml.head().prepend("<script id=\"privonor-mraid-js\" type=\"text/javascript\" src=\"mraid.js\"></script>")
            }
        }

        // When injectScript is true, the provider's script is injected only if jsResult currently
        // holds one; otherwise the serialized HTML passes through unchanged.
        val updatedHtml = when (injectScript) {
            true -> {
                val scriptProvider = engine.jsProvider
                val result = processedHtml.html()
                val js = scriptProvider.jsResult.get()?.first

                js?.let {
                    ScriptInjector.injectScriptContentIntoHtml(js, result)
                } ?: result
            }
            else -> processedHtml.html()
        }

        // WebView calls must happen on the UI thread, so loading is handed to the UI executor.
        uiExecutor(LoadDataAction(engine, creativeId, updatedHtml))
    }
}
