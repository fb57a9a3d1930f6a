package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.app.Application
import android.util.Base64
import io.privonor.wave.R
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2
import java.io.IOException
import java.net.URLEncoder

/**
 * Loads the Mraid JavaScript source and builds it into a script suitable for injection into a WebView.
 */
class MraidScriptLoader {

    /**
     * Builds a self-invoking JavaScript snippet that adds the MRAID source as an inline script
     * to the page head, unless `mraid` is already defined.
     *
     * @param context The application context used to access resources.
     * @return The JavaScript code string or `null` if loading failed.
     */
    fun buildInjectionScript(context: Application): String? {
        return try {
            val mraidSource = readMraidSource(context)
            // URLEncoder turns spaces into '+', which decodeURIComponent leaves as is, hence the
            // switch to %20. Base64 with NO_WRAP keeps the text on one line inside the quoted JS
            // string, and atob plus decodeURIComponent reverse both steps. For example, "a b"
            // becomes "a%20b", then "YSUyMGI=".
            val encoded = URLEncoder.encode(mraidSource, "UTF-8")
              .replace("+", "%20")
              .toByteArray(Charsets.UTF_8)
              .let { Base64.encodeToString(it, Base64.NO_WRAP) }

            "(function() { \n" +
                "if(\"undefined\" != typeof mraid) return; \n" +
                "var parent = document.getElementsByTagName('head').item(0); \n" +
                "var script = document.createElement('script'); \n" +
                "script.type = 'text/javascript'; \n" +
                "script.innerHTML = decodeURIComponent(window.atob('" + encoded + "')); \n" +
                "parent.appendChild(script); \n" +
                "})()"
        } catch (e: Exception) {
            // Any failure, including a missing resource, yields null. A warning is reported first,
            // or logged if the SDK is not initialized.
            Logger2.logDebug("tryOptional WARNING")
            if (ServiceLocator.isInitialized()) {
                ServiceLocator.sentryClient.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
            } else {
                Logger2.logWarning("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
            null
        }
    }

    /**
     * Reads the raw Mraid JavaScript file from `res/raw` as text and closes the stream afterwards.
     *
     * The two patterns are replaced as plain text, not as regular expressions.
     */
    @Throws(IOException::class)
    fun readMraidSource(context: Application): String {
        return context.resources.openRawResource(R.raw.mraid).use { stream ->
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            String(buffer, Charsets.UTF_8).replace("(?m)^\\s+", "").replace("(?m)^//.*(?=\\n)", "")
        }
    }
}
