/*
 * Reacts to a retrieved ad by queuing a FinishEventTask on uiExecutor. That task finishes and
 * drops the HtmlDisplay session for the response's request id.
 */
package io.privonor.wave.dsp.omsdk

import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ext.AdExtensions
import io.privonor.wave.threading.uiExecutor

class BannerReadyHandler(private val manager: OmSessionManager): (RetrievedAd) -> Unit {
    override fun invoke(retrievedAd: RetrievedAd) {
        // Only a valid response whose ad type is BANNER qualifies; any other response is ignored
        // without logging.
        if (AdExtensions.isValidResponse(retrievedAd.response)
            && AdExtensions.adType(retrievedAd.response) == AdType.BANNER
        ) {
            uiExecutor(
                FinishEventTask(
                    retrievedAd.response.request_id,
                    OmAdType.HtmlDisplay,
                    manager
                )
            )

        }
    }
}
