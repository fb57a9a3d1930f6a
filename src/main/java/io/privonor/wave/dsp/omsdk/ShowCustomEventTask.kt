package io.privonor.wave.dsp.omsdk

import io.privonor.wave.dsp.domain.CustomEvent
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

class ShowCustomEventTask(
    private val manager: OmSessionManager,
    private val customEvent: CustomEvent
): () -> Unit {
    override fun invoke() {
        // Only a native-video Vast ad gets VastLoaded, autoplaying when rewarded. Any other ad
        // sends LoadedEvent ahead of STARTED.
        val loadEvent = when {
            OmSessionManager.resolveAdType(customEvent) == OmAdType.NativeVideo
                    && customEvent.ad is FullscreenAd.Vast -> VastLoaded(
                        customEvent.ad.isRewarded,
                        // Skip offset in milliseconds, 10 s when the ad sets none
                        customEvent.ad.uiOptions?.video?.skipButton?.delayMillis
                            ?: 10000L
            )

            else -> LoadedEvent
        }
        // The key uses the same resolved creative type; with no tracker, nothing is sent.
        manager.trackers.value[customEvent.ad.requestId.sessionKey(OmSessionManager.resolveAdType(customEvent))]
            ?.processActions(loadEvent, STARTED)
    }
}
