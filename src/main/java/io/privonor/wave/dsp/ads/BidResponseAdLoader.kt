/*
 * Receives a bid response for one placement and either reports a type mismatch on the UI executor
 * or hands the response to the fullscreen loader.
 */
package io.privonor.wave.dsp.ads

import io.privonor.wave.ad.AdType
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.ext.adType
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger

internal class BidResponseAdLoader(
    private val adType: AdType,
    private val owner: AdManager,
    private val listener: PrivonorAdsAdLoadListener,
    private val placementId: String,
) : (RequestAdResponse) -> Unit {
    override fun invoke(response: RequestAdResponse) {
        Logger.info("BiddingService#loadFullscreenAd: $response")
        // Checked before loading, so a response of the wrong type is never loaded or stored in
        // pending ads.
        if (response.adType() != adType) {
            uiExecutor(AdTypeMismatchAction(listener))
        } else {
            owner.adLoader.load(
                response.request_id,
                response,
                AdResponseLoadCallback(owner, placementId, response, listener)
            )
        }
    }
}
