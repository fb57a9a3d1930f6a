/*
 * Responds to MRAID page events for the current ad. When the page finishes, it opens an OM HTML
 * session for OM-enabled MRAID ads, tells the page script it is viewable, in the default state and
 * without optional features, and starts the ad for MRAID fullscreens. invokeMraidMethod maps mraid
 * URLs to commands, handles close and open, logs the rest and acknowledges each to the script.
 * Other URLs become clicks or companion openings depending on fullscreen type. Losing the render
 * process is reported as a fatal error.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import android.net.Uri
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.FullscreenType
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.AdStarter
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.FullscreenAdViewModel
import io.privonor.wave.dsp.omsdk.OmSessionManager
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.DebugLog
import io.privonor.wave.util.QueryParser

/**
 * Handles MRAID SDK callbacks for the current ad.
 */
internal class MraidViewHandler(
    private val viewModel: FullscreenAdViewModel,
    private val mraidEngine: MraidAdState,
    private val omPrivonor: OmSessionManager,
) : MraidCallback {
    fun onPageFinished() {
        DebugLog.log("MraidViewHandler#onPageFinished: is called")
        // The ad lookup runs on the CPU executor, but session creation goes back through
        // uiExecutor because it works on the WebView.
        cpuExecutor {
            viewModel.currentAd.get()?.let { ad ->
                if (ad.omEnabled && ad is FullscreenAd.MRAID) {
                    mraidEngine.webView?.let { webView ->
                        uiExecutor {
                            omPrivonor.createHtmlSession(
                                adId = ad.id,
                                adView = webView,
                            )
                        }
                    }
                }
            }
        }
        mraidEngine.evaluateJs("privonorBridge.setIsViewable(true)")
        mraidEngine.evaluateJs("privonorBridge.setState('${MraidState.DEFAULT.toJsString()}')")
        // Five false flags tell the page that no optional feature is supported.
        mraidEngine.evaluateJs("privonorBridge.setSupports(false, false, false, false, false)")
        // Only the MRAID fullscreen type starts the ad from here.
        if (viewModel.stateHandler.fullscreenType() == FullscreenType.MRAID) {
            viewModel.currentAd.get()?.let { ad ->
                cpuExecutor {
                    AdStarter(viewModel, ad)()
                }
            }
        }
        viewModel.mutablePageFinishedEvents.value = null
        // VAST ads keep the WebView paused after it finishes loading.
        if (viewModel.currentAd.get() is FullscreenAd.Vast) {
            mraidEngine.pauseWebView()
        }
    }

    fun onRenderProcessGone(detail: RenderProcessGoneDetail?) {
        DebugLog.log("onRenderProcessGone: detail: $detail")
        // The detail getters need API 26 (O); on older versions the reason falls back to a fixed
        // out-of-memory message.
        val reason =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                "crashed? ${detail?.didCrash()} with priorityAt ${detail?.rendererPriorityAtExit()}"
            } else {
                "system ran out of memory"
            }

        cpuExecutor {
            viewModel.trackFatalError(reason)
        }
    }

    fun invokeMraidMethod(uri: Uri?) {
        if (uri == null) return

        if (uri.scheme == "mraid") {
            val method = uri.host
            // The host is matched against each command's method, and an unmatched host becomes
            // UNKNOWN.
            val mraidCommand = MraidCommand.values().firstOrNull { it.method == method } ?: MraidCommand.UNKNOWN

            when (mraidCommand) {
                MraidCommand.CLOSE -> {
                    // The raw mraid URI itself is sent as the close tracking URL.
                    val trackingUrls = listOf(uri.toString())
                    viewModel.currentAd.get()?.let { ad ->
                        val extras = viewModel.buildTrackingExtras(null)
                        cpuExecutor {
                            viewModel.trackEvent(ad, trackingUrls, "CLOSE", extras)
                        }
                    }
                    // A close also records an impression after its tracking is queued.
                    viewModel.trackImpression()
                }
                // The raw URI is used as the tracking URL, and its url query parameter as the
                // destination.
                MraidCommand.OPEN ->
                    viewModel.handleClick(
                        null,
                        listOf(uri.toString()),
                        QueryParser.parse(uri)["url"],
                    )
                // These commands are only logged, but they are still acknowledged below.
                MraidCommand.EXPAND,
                MraidCommand.RESIZE,
                MraidCommand.STORE_PICTURE,
                MraidCommand.SET_ORIENTATION_PROPERTIES,
                MraidCommand.PLAY_VIDEO,
                MraidCommand.UNKNOWN,
                ->
                    DebugLog.log(
                        "MraidViewHandler#invokeMraidMethod: mraid method: $mraidCommand is not supported yet",
                    )
            }

            // Every mraid command, UNKNOWN included, is acknowledged with that command's method
            // value.
            mraidEngine.evaluateJs("window.privonorBridge.nativeCallComplete('${mraidCommand.method}')")
        } else {
            // Other URLs are treated as clicks on the whole url (scheme and host included, so it
            // can be opened).
            val path = uri.toString()
            // Fullscreen types other than MRAID and VAST ignore the URL.
            when (viewModel.stateHandler.fullscreenType()) {
                FullscreenType.MRAID -> {
                    // uri.toString() is never null, so let always runs, and the whole URL serves
                    // as both tracking URL and destination.
                    path?.let { viewModel.handleClick(null, listOf(path), path) }
                }

                FullscreenType.VAST -> {
                    viewModel.openCompanionUrl(path)
                }

                else -> {}
            }
        }
    }
}
