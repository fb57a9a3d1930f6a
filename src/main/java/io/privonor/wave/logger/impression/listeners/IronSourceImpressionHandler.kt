/*
 * Builds an ImpressionData from one intercepted call by reflectively invoking the listener's
 * resolved getters on argument 0. It then stores the result, paired with the callback's
 * impressionType, as the manager's pending impression. Exceptions inside the try go to onError and
 * leave the pending impression unchanged.
 */
package io.privonor.wave.logger.impression.listeners

import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.logger.ImpressionErrorCallback
import io.privonor.wave.logger.impression.ImpressionData
import io.privonor.wave.logger.impression.ImpressionDataCallback

internal class IronSourceImpressionHandler(
    private val listener: ImpressionProxyListener,
    private val args: Array<out Any?>,
    private val callback: ImpressionDataCallback,
) : () -> Unit {

    override fun invoke() {
        // A null argument 0 throws here, before the try, so it never reaches onError.
        val impressionData = args[0]!!
        try {
            // Revenue may be of any type, so it is turned into a string, and a null result leaves
            // cpm null.
            val cpm = listener.revenueMethod.value.invoke(impressionData)?.toString()
            // These safe casts turn a non-String result into null instead of throwing.
            val auctionId = listener.auctionIdMethod.value.invoke(impressionData) as? String
            val dsp = listener.adNetworkMethod.value.invoke(impressionData) as? String
            val placementId = listener.placementMethod.value.invoke(impressionData) as? String
            val adUnit = listener.adUnitMethod.value.invoke(impressionData) as? String
            // The placement type is derived from the ad unit name
            val placementType = when {
                adUnit == null -> null
                // The checks run in order, so a name such as "rewarded_video_banner" maps to
                // VIDEO_REWARDED.
                adUnit.contains("rewarded_video", ignoreCase = true) -> PlacementType.VIDEO_REWARDED
                adUnit.contains("interstitial", ignoreCase = true) -> PlacementType.VIDEO_INTERSTITIAL
                adUnit.contains("banner", ignoreCase = true) -> PlacementType.BANNER
                else -> null
            }
            val impression = ImpressionData(
                cpm = cpm,
                auctionId = auctionId,
                dsp = dsp,
                placementId = placementId,
                placementType = placementType,
            )
            // The callback must be an ImpressionErrorCallback, because its manager and
            // impressionType are needed here.
            val errorCallback = callback as ImpressionErrorCallback
            errorCallback.manager.pendingImpression = errorCallback.impressionType to impression
        } catch (e: Exception) {
            (callback as ImpressionErrorCallback).onError(e)
        }
    }
}
