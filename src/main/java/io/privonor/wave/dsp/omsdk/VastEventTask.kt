/*
 * Forwards a named video event to the native-video tracker for an ad's request id, if one exists.
 */
package io.privonor.wave.dsp.omsdk

import io.privonor.wave.dsp.domain.DspAd
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.util.Logger2

class VastEventTask(
    private val ad: DspAd,
    private val manager: OmSessionManager,
    private val eventName: String
): () -> Unit {
    override fun invoke() {
        Logger2.d("OMPrivonor#handleVastEvent: ${ad.requestId}")
        // The ad must be a FullscreenAd.Vast. Its video duration is converted to Float, and the
        // volume is always 1.0.
        manager.trackers.value[ad.requestId.sessionKey(OmAdType.NativeVideo)]
            ?.processActions(
                OmEvent(
                    eventName = eventName,
                    duration = (ad as FullscreenAd.Vast).vastData.video.duration.toFloat(),
                    volume = 1.0F
                )
            )
    }
}
