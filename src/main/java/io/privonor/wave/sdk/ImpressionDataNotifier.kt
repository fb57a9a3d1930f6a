package io.privonor.wave.sdk

import io.privonor.wave.ad.state.ImpressionEvent
import io.privonor.wave.threading.uiExecutor

/**
 * Turns each billed impression on the ad event bus into a PrivonorAdImpression for the listener
 * the app set with PrivonorWave.setImpressionDataListener, called on the main thread.
 */
internal object ImpressionDataNotifier : (ImpressionEvent) -> Unit {
    override fun invoke(event: ImpressionEvent) {
        // No listener set: the impression is not reported.
        val listener = PrivonorWave.impressionDataListener ?: return
        val tracking = event.tracking
        val impression = PrivonorAdImpression(
            userId = tracking.user?.id,
            placementId = tracking.placement?.id,
            adUnit = tracking.placement?.type?.name,
            adNetwork = tracking.auction.bidder_name,
            revenue = event.rawBid
        )
        uiExecutor { listener.onImpression(impression) }
    }
}
