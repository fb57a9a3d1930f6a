/*
 * Reports a url that could not be launched to the controller's Sentry reporter under
 * UNABLE_TO_LAUNCH_URL. The url is added to the ad's Sentry params as extras.
 */
package io.privonor.wave.dsp.domain.banner

import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.sentry.sendWithDefaults

internal class UnableToLaunchReporter(
    private val controller: BannerAdManager,
    private val url: String,
    private val ad: BannerAd
) : () -> Unit {
    override fun invoke() {
        controller.sentry.sendWithDefaults(
            "UNABLE_TO_LAUNCH_URL",
            WaveException("Unable to launch url"),
            extras = mutableMapOf("privonor.url" to url) + ad.sentryParams()
        )
    }
}
