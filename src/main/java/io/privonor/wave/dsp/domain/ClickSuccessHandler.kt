/*
 * On a successful S2S click, logs it and passes the url from the response to each click-url
 * listener registered for the ad; with none registered, only the log happens.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.api.s2s_wrapper.service.v1.ClickResponse
import io.privonor.wave.util.Logger2

internal class ClickSuccessHandler(
    private val services: DspServices,
    private val ad: DspAd
) : (ClickResponse) -> Unit {
    override fun invoke(response: ClickResponse) {
        Logger2.i("S2S Click event was sent successfully")
        services.adStateNotifier.clickUrlListeners[ad.id]?.forEach { listener -> listener(response.url) }
    }
}
