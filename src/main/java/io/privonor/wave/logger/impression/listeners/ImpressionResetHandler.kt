/*
 * Clears the manager's pending impression on each broadcast; the broadcast data, null or not, is
 * ignored.
 */
package io.privonor.wave.logger.impression.listeners

import io.privonor.wave.logger.ImpressionErrorCallback

internal class ImpressionResetHandler(
    private val callback: ImpressionErrorCallback,
) : (Map<String, Any?>?) -> Unit {

    override fun invoke(broadcastData: Map<String, Any?>?) {
        callback.manager.pendingImpression = null
    }
}
