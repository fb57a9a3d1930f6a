/*
 * Sends FINISH to the tracker stored under the session key for a request id and creative type,
 * then removes that key.
 */
package io.privonor.wave.dsp.omsdk

import io.privonor.wave.util.Logger2

class FinishEventTask(
    private val requestId: String,
    private val creativeType: OmAdType,
    private val manager: OmSessionManager
): () -> Unit {
    override fun invoke() {
        val sessionKey = requestId.sessionKey(creativeType)
        Logger2.d("OMPrivonor#handleFinishEvent: $sessionKey")
        manager.trackers.value[sessionKey]
            ?.processActions(FINISH)
        // Removal runs even when no tracker exists, so a repeated finish does nothing.
        manager.trackers.value.remove(sessionKey)
    }
}
