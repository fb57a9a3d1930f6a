/*
 * Restarts the show on the ad view controller; the URL argument is ignored.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui

class AdViewReloadHandler(private val activity: WaveAdViewActivity) : (String?) -> Unit {
    override fun invoke(url: String?) {
        activity.adViewController.value.onShowStarted()
    }
}
