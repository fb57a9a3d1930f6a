/*
 * Sends an S2S click for a ClickEvent. It builds a ClickRequest with the ad's tracking params and
 * hands a blocking task to the IO executor. That task's success or failure handler then notifies
 * the ad's click-url listeners.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.api.s2s_wrapper.service.v1.ClickRequest
import io.privonor.wave.network.AsyncRequest
import io.privonor.wave.network.ExecuteBlockingTask
import io.privonor.wave.threading.ioExecutor

class ClickSender(private val services: DspServices): (ClickEvent) -> Unit {
    override fun invoke(clickInfo: ClickEvent) {
        with(clickInfo) {
            if (!ad.clickEnabled) return
            // The ad's own clickUrl wins over the event's. For example, with ad.clickUrl null and
            // event url "u", "u" is sent; with both null, no request is made and no listener hears
            // back.
            val url = ad.clickUrl ?: clickInfo.url ?: return
            val request = ClickRequest(
                ad_click_url = url,
                tracking_params = with(services.dspTrackingParametersProvider) { buildParams(ad) }
            )
            ioExecutor(ExecuteBlockingTask(
                AsyncRequest(
                    request,
                    ClickCall(services)::invoke
                ),
                onSuccess = ClickSuccessHandler(services, ad),
                onFailure = ClickFailureHandler(services, ad, url)
            ))
        }
    }
}
