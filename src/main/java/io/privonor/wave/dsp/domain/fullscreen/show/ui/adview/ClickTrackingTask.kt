package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

class ClickTrackingTask(
    private val viewModel: FullscreenAdViewModel,
    private val ad: FullscreenAd,
    private val urls: List<*>?,
    private val url: String?,
    private val extras: Map<*, *>
) : () -> Unit {
    /**
     * Mirrors TrackingEventTask: the ad, its click trackers, the clicked url and the extras.
     */
    override fun invoke() {
        viewModel.adStateNotifier.sendClick(ad, urls, url, extras)
    }
}
