/*
 * Routes custom events for measured ads to tasks run through uiExecutor. SHOW loads and starts the
 * session, while other events go to the Vast video tracker, and COMPLETE, SKIP or CLOSE then
 * finish the session.
 */
package io.privonor.wave.dsp.omsdk

import io.privonor.wave.dsp.domain.CustomEvent
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2

class CustomEventHandler(private val manager: OmSessionManager): (CustomEvent) -> Unit {
    override fun invoke(customEvent: CustomEvent) {
        if (customEvent.ad.measured) {
            Logger2.d("OMPrivonor#handleCustomEventForOm: event: ${customEvent.eventName}")
            // SHOW goes only to ShowCustomEventTask and is never forwarded as a Vast event.
            if (customEvent.eventName == "SHOW") {
                uiExecutor(ShowCustomEventTask(manager, customEvent))
            } else {
                // For a Vast ad, COMPLETE, SKIP or CLOSE is queued as a Vast event ahead of the
                // finish task below.
                if (customEvent.ad is FullscreenAd.Vast) {
                    uiExecutor(VastEventTask(customEvent.ad, manager, customEvent.eventName))
                }
                // resolveAdType picks the creative type, so the finish reaches the same session
                // key the events used.
                when (customEvent.eventName) {
                    "COMPLETE", "SKIP", "CLOSE" -> uiExecutor(
                        FinishEventTask(
                            requestId = customEvent.ad.requestId,
                            creativeType = OmSessionManager.resolveAdType(customEvent),
                            manager = manager
                        )
                    )

                    else -> {}
                }
            }
        }
    }
}
