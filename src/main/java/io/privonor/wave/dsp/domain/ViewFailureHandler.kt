/*
 * Logs a failed S2S view send and reports it to Sentry with the ad's params. Unlike the click
 * path, it notifies no listeners and adds no url.
 */
package io.privonor.wave.dsp.domain

import android.util.Log
import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.util.Logger2

internal class ViewFailureHandler(
    private val services: DspServices,
    private val ad: DspAd,
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        Logger2.e("onFailure: failed to trigger view", Log.INFO)
        services.sentryReport.sendWithDefaults(
            "FAIL_S2S_VIEW",
            exception,
            extras = ad.sentryParams()
        )
    }
}
