/*
 * Starts loading an MRAID full screen ad. It first queues a preload of the bid's markup on the
 * loader's shared MRAID engine, but only when the engine is idle. It then builds the ad model from
 * the response on the CPU executor and hands it to the registration action. The preload and the
 * model build run on separate executors with no ordering between them, so registration can finish
 * before the markup has loaded.
 */
package io.privonor.wave.dsp.domain.fullscreen.load

import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.TestUser
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.PreloadDataAction
import io.privonor.wave.ext.adType
import io.privonor.wave.ext.shouldInjectScript
import io.privonor.wave.dsp.creativeId
import io.privonor.wave.dsp.toAuction
import io.privonor.wave.dsp.toExperiment
import io.privonor.wave.dsp.toExperimentList
import io.privonor.wave.dsp.toExtraMap
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor

class StartMraidLoadAction(
    private val adLoader: FullscreenAdLoader,
    private val response: RequestAdResponse,
    private val registration: AdRegistrationAction,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        val mraidEngine = adLoader.mraidEngine
        val adm = response.bid_response.adm
        val creativeId = response.creativeId
        val injectScript = response.shouldInjectScript()
        // Preload only when the engine is neither loaded nor loading
        if (!mraidEngine.isLoaded && !mraidEngine.isLoading) {
            // The flags are reset and isLoading is set before the preload is queued, so a later
            // call made while this preload runs skips starting another one.
            mraidEngine.isLoaded = false
            mraidEngine.isReady = false
            mraidEngine.hasError = false
            mraidEngine.isLoading = true
            ioExecutor(PreloadDataAction(adm, mraidEngine, injectScript, creativeId.orEmpty()))
        }
        // The model is built and registered on every call, even when no preload was started here.
        cpuExecutor {
            val ad = FullscreenAd.MRAID(
                adId,
                response.adType(),
                response.placement.id,
                response.bid_response.bidder.name,
                response.toAuction(),
                response.toExperiment(),
                response.experiments?.partition,
                response.toExperimentList(),
                Campaign(
                    response.bid_response.cid,
                    response.bid_response.crid,
                    response.bid_response.bundle,
                    response.bid_response.language
                ),
                TestUser(
                    testUser = response.is_test_user,
                    isRealisticTesting = response.realistic_testing
                ),
                response.bid_response.bidder.advanced_bidding == AdvancedBidding.PRIVONOR,
                response.toExtraMap(),
                response.bid_response.ext?.privonor_ext?.view_url,
                response.bid_response.ext?.privonor_ext?.click_url,
                response.bid_response.ext?.imptrackers ?: listOf(),
                response.creativeId,
                response.shouldInjectScript(),
            )
            // Registration stores the ad and calls the listener's prepare on the CPU executor
            // thread.
            registration.invoke(ad)
        }
    }
}
