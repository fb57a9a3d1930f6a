/*
 * Immutable record of one ad impression that the network handlers build and store as the pending
 * impression; prices stay strings, and the timestamp defaults to creation time.
 */
package io.privonor.wave.logger.impression

import io.privonor.wave.api.shared.placement.v1.PlacementType

data class ImpressionData(
    val timestampMillis: Long = System.currentTimeMillis(),
    val cpi: String? = null,
    val cpm: String?,
    val auctionId: String? = null,
    val dsp: String?,
    val placementId: String?,
    val placementType: PlacementType?,
    val creativeId: String? = null,
) {

    /**
     * The timestamp is printed under the label time, and every nullable field prints as null when
     * absent.
     */
    override fun toString(): String = "ImpressionData(" +
            "time=$timestampMillis, " +
            "cpi=$cpi, cpm=$cpm, auctionId=$auctionId, dsp=$dsp, placementId=$placementId, placementType=$placementType, creativeId=${creativeId})"
}
