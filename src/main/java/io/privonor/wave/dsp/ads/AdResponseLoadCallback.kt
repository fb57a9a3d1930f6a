/*
 * Relays the result of a fullscreen ad load for one placement to the publisher-facing listener,
 * and posts each outcome through the UI executor.
 */
package io.privonor.wave.dsp.ads

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.dsp.domain.fullscreen.load.FullscreenLoadListener
import io.privonor.wave.dsp.domain.fullscreen.load.WrappedLoadException
import io.privonor.wave.threading.uiExecutor

internal class AdResponseLoadCallback(
    private val owner: AdManager,
    private val placementId: String,
    private val response: RequestAdResponse,
    private val listener: PrivonorAdsAdLoadListener
) : FullscreenLoadListener {
    override fun prepare() {
        // Saved before the loaded callback is posted, so the ad is already held under this
        // placement when the listener hears of it; it overwrites any ad held under the same id.
        owner.pendingAds[placementId] = RetrievedAd(response, System.currentTimeMillis())
        uiExecutor(AdLoadedCallbackAction(listener))
    }

    override fun onLoadFailed(exception: WrappedLoadException) {
        uiExecutor(LoadFailedAction(listener, exception))
    }
}
