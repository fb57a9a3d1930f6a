package io.privonor.programmatic.sdk

import io.privonor.wave.sdk.PrivonorImpressionDataListener
import io.privonor.wave.sdk.PrivonorAdImpression as WaveAdImpression

/**
 * Listener that forwards impression data from the wave SDK to the listener set on [PrivonorProgrammatic].
 */
internal class ImpressionDataForwarder : PrivonorImpressionDataListener {
    /**
     * When no public listener is set, the impression is dropped. Otherwise its fields are copied
     * into the public PrivonorAdImpression type.
     */
    override fun onImpression(impression: WaveAdImpression) {
        // Forward the impression data to the public listener
        PrivonorProgrammatic.impressionDataListener?.let {
            it.onImpression(PrivonorAdImpression(
                userId = impression.userId,
                placementId = impression.placementId,
                adUnit = impression.adUnit,
                adNetwork = impression.adNetwork,
                revenue = impression.revenue
            ))
        }
    }
}
