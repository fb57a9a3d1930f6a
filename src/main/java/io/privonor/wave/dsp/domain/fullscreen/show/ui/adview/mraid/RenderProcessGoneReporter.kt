/*
 * Reports a lost WebView render process to the Sentry client, including the crash flag and
 * renderer priority where the platform provides them.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.os.Build
import android.webkit.RenderProcessGoneDetail
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.sentry.sendWithDefaults

class RenderProcessGoneReporter(
    private val detail: RenderProcessGoneDetail?,
) : () -> Unit {
    override fun invoke() {
        // Below API 26 the detail methods are unavailable, so a fixed reason text is sent instead.
        val reason = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            "crashed? ${detail?.didCrash()} with priorityAt ${detail?.rendererPriorityAtExit()}"
        } else {
            "system ran out of memory"
        }

        ServiceLocator.sentryClient.value.sendWithDefaults(
            "WEBVIEW_RENDER_PROCESS_GONE",
            WaveException("webview Render process is gone with reason: $reason"),
        )
    }
}
