/*
 * Handles a failed S2S click send. It logs the failure and tells every click-url listener
 * registered under the ad's id that no url came back. It then reports the exception to Sentry,
 * with the click url added to the ad's params.
 */
package io.privonor.wave.dsp.domain

import android.util.Log
import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.util.Logger2

internal class ClickFailureHandler(
    private val services: DspServices,
    private val ad: DspAd,
    private val url: String
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        Logger2.e("onFailure: failed to trigger S2S click", Log.INFO)
        // Listeners get no url when the click could not be sent
        services.adStateNotifier.clickUrlListeners[ad.id]?.forEach { listener -> listener(null) }
        services.sentryReport.sendWithDefaults(
            "FAIL_S2S_CLICK",
            exception,
            extras = mutableMapOf("privonor.url" to url) + ad.sentryParams()
        )
    }
}
