/*
 * Opens a clicked banner's url from the ad's hosting activity. If launchUrl reports failure, it
 * schedules a Sentry report on the CPU executor.
 */
package io.privonor.wave.dsp.domain.banner

import io.privonor.wave.ext.launchUrl
import io.privonor.wave.threading.cpuExecutor

internal class LaunchUrlTask(
    private val ad: BannerAd,
    private val url: String,
    private val controller: BannerAdManager
) : () -> Unit {
    override fun invoke() {
        if (!launchUrl(ad.activity, url)) {
            cpuExecutor(UnableToLaunchReporter(controller, url, ad))
        }
    }
}
