/*
 * Builds an ImpressionData from the ad object carried in a broadcast map, using getters resolved
 * by the listener and invoked reflectively. It stores the result, paired with the callback's
 * impressionType, as the manager's pending impression. Any exception inside the try is passed to
 * the callback's onError.
 */
package io.privonor.wave.logger.impression.listeners

import io.privonor.wave.logger.ImpressionErrorCallback
import io.privonor.wave.logger.impression.ImpressionData

internal class MaxImpressionBroadcastHandler(
    private val listener: BroadcastImpressionListener,
    private val callback: ImpressionErrorCallback,
) : (Map<String, Any?>?) -> Unit {

    override fun invoke(broadcastData: Map<String, Any?>?) {
        // Null broadcast data, or a missing or null ad entry, returns early and leaves the pending
        // impression untouched.
        val ad = broadcastData?.get(listener.adFieldName.value) ?: return
        try {
            val cpm = listener.revenueMethod.value.invoke(ad)?.toString()
            // Each value falls back to a second getter when the first one returns null
            val dsp = (listener.dspNameMethod.value.invoke(ad)
                ?: listener.networkNameMethod.value.invoke(ad)) as? String
            val placementId = (listener.placementMethod.value.invoke(ad)
                ?: listener.adUnitIdMethod.value.invoke(ad)) as? String
            val format = listener.formatMethod.value.invoke(ad)
            // The label getter runs on the format object, not on the ad, and is skipped when the
            // format is null.
            val formatLabel = format?.let { listener.formatLabelMethod.value.invoke(it) } as? String
            // The listener's toPlacementType receives the label, which may be null.
            val placementType = listener.toPlacementType(formatLabel)
            val creativeId = listener.creativeIdMethod.value.invoke(ad) as? String
            // The auction id is never set here, so it stays null.
            val impression = ImpressionData(
                cpm = cpm,
                dsp = dsp,
                placementId = placementId,
                placementType = placementType,
                creativeId = creativeId,
            )
            callback.manager.pendingImpression = callback.impressionType to impression
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}
