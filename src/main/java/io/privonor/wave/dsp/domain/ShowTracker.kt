package io.privonor.wave.dsp.domain

import io.privonor.wave.api.s2s_wrapper.service.v1.ViewRequest
import io.privonor.wave.network.AsyncRequest
import io.privonor.wave.network.ExecuteBlockingTask
import io.privonor.wave.threading.ioExecutor

/**
 * Sends the S2S View of a shown ad, the view counterpart of [ClickSender]. Ads without a view url
 * send nothing.
 */
class ShowTracker(private val services: DspServices) : (DspAd) -> Unit {
    override fun invoke(ad: DspAd) {
        val url = ad.viewUrl ?: return
        val request = ViewRequest(
            ad_view_url = url,
            tracking_params = with(services.dspTrackingParametersProvider) { buildParams(ad) }
        )
        ioExecutor(ExecuteBlockingTask(
            AsyncRequest(
                request,
                ViewCall(services)::invoke
            ),
            onSuccess = ViewSuccessHandler,
            onFailure = ViewFailureHandler(services, ad)
        ))
    }
}
