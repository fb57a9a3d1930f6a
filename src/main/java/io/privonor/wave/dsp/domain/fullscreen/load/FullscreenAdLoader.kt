/*
 * Starts loading a fullscreen ad from a bid response, and removes stored ads. load picks one of
 * two paths. VAST markup goes, with the parser, to a VastLoadTask on the IO executor; its success
 * goes to VastLoadCallbackHandler and its failure to VastLoadErrorHandler. Anything else goes to a
 * CreateWebViewAction on the UI executor, which continues in StartMraidLoadAction. Both paths
 * share one AdRegistrationAction built from the listener, the id and the response. discardAd
 * clears an id from both the in-memory ads map and the preferences of the shared AdStore.
 */
package io.privonor.wave.dsp.domain.fullscreen.load

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.api.third_party.iab.openrtb.v2.APIFramework
import io.privonor.wave.dsp.MediaCacheManager
import io.privonor.wave.dsp.domain.fullscreen.AdStore
import io.privonor.wave.dsp.domain.fullscreen.load.vast.VastResponseParser
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.CreateWebViewAction
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.MraidAdState
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.mraid.NoOpWebViewAction
import io.privonor.wave.dsp.domain.fullscreen.load.vast.VastLoadTask
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.threading.ioExecutor
import io.privonor.wave.threading.uiExecutor

/**
 * The handlers created in load receive this loader, so its fields are the state they share; for
 * example, VastLoadErrorHandler reports through sentry.
 */
class FullscreenAdLoader internal constructor(
    internal val adsHolder: AdStore,
    val mraidEngine: MraidAdState,
    val sentry: SentryReporter,
    internal val privonorFileDownloader: MediaCacheManager,
    private val vastProcessor: VastResponseParser
) {
    // The ad manager reads the loaded ads under this name.
    internal val adCache: AdStore get() = adsHolder

    fun load(
        id: String,
        response: RequestAdResponse,
        listener: FullscreenLoadListener
    ) {
        val callback = AdRegistrationAction(this, listener, id, response)
        val errorCallback: LoadErrorForwarder = LoadErrorForwarder(listener)

        // MRAID 2 always takes the web view path, even if its markup holds VAST tags. Other bids
        // take the VAST path only when adm contains both "<VAST" and "</VAST>", so markup with
        // just "<VAST" goes to the web view.
        if (response.bid_response.api != APIFramework.MRAID_2
            && response.bid_response.adm.run {
                contains("<VAST") && contains("</VAST>")
            }
        ) {
            ioExecutor(
                VastLoadTask(
                    vastProcessor,
                    response.bid_response.adm,
                    VastLoadCallbackHandler(
                        callback,
                        response,
                        id,
                        this@FullscreenAdLoader
                    ),
                    VastLoadErrorHandler(this@FullscreenAdLoader, response, errorCallback)
                )
            )
        } else {
            uiExecutor(
                CreateWebViewAction(
                    mraidEngine,
                    null,
                    true,
                    StartMraidLoadAction(
                        this@FullscreenAdLoader,
                        response,
                        callback,
                        id
                    ),
                    NoOpWebViewAction,
                )
            )
        }
    }

    /**
     * The stored key is "PRIVONOR_DSP_AD_" plus the id, so id "abc" removes "PRIVONOR_DSP_AD_abc".
     */
    fun discardAd(id: String) {
        adsHolder.ads.remove(id)
        adsHolder.prefs.remove(listOf("PRIVONOR_DSP_AD", id).joinToString("_"))
    }
}
