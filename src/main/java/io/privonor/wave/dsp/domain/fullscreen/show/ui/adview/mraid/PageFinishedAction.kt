package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid

import io.privonor.wave.util.Logger2

/**
 * Action that runs once the MRAID page has finished loading.
 *
 * Notifies the bridge of readiness if the MRAID script was injected, and notifies the listener
 * unless a previous page load already had a listener attached.
 *
 * @param engine The [MraidAdState] managing the WebView state and communication.
 * @param listener Optional callback to handle ad view lifecycle events.
 * @param url The final URL of the page that was loaded.
 */
class PageFinishedAction(
  private val engine: MraidAdState,
  private val listener: MraidCallback?,
  private val url: String?,
) : () -> Unit {
    override fun invoke() {
        with(engine) {
            when {
                // The ready event is sent only when MRAID is on the page.
                isMraidOnPage -> {
                    scriptLoader.value.apply {
                        evaluateJs(
                            "privonorBridge.notifyReadyEvent();",
                        )
                    }
                }
            }

            // This reads the previous flag before overwriting it. The listener is notified only if
            // the last page load had no listener.
            val wasNotified = isPageFinishNotified.also { isPageFinishNotified = listener != null }

            if (!wasNotified) {
                Logger2.logDebug("MraidEngine#handleOnPageFinish: calling client for pageFinished")

                // listener must be a MraidViewHandler.
                listener?.also {
                    (it as MraidViewHandler).onPageFinished()
                }
            }
        }
    }
}
