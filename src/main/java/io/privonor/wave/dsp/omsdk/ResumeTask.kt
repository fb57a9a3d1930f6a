/*
 * Sends a RESUME event to the ad's native-video tracker if one exists for its request id.
 */
package io.privonor.wave.dsp.omsdk

import io.privonor.wave.dsp.domain.DspAd

class ResumeTask(private val manager: OmSessionManager, private val ad: DspAd): () -> Unit {
    override fun invoke() {
        manager.trackers.value[ad.requestId.sessionKey(OmAdType.NativeVideo)]
            ?.processActions(OmEvent("RESUME"))
    }
}
