/*
 * Opens a clicked URL from the activity and ignores null or empty values. If openUrl returns
 * false, the URL and view model go to UrlLaunchErrorReporter through cpuExecutor.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui

import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.UrlLaunchErrorReporter
import io.privonor.wave.ext.openUrl
import io.privonor.wave.threading.cpuExecutor

class UrlClickHandler(private val activity: WaveAdViewActivity) : (String?) -> Unit {
    override fun invoke(value: String?) {
        value?.takeIf { it.isNotEmpty() }?.let {
            if (!activity.openUrl(it)) {
                val viewModel = activity.viewModel.value
                cpuExecutor(
                    UrlLaunchErrorReporter(viewModel, it)
                )
            }
        }
    }
}
