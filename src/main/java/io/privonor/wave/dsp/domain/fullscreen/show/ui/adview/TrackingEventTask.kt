/*
 * Captures one ad's tracking event (its tracker urls, event name and extras) as a no-argument task
 * that the ad's state notifier sends when run.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

class TrackingEventTask(
    private val viewModel: FullscreenAdViewModel,
    private val ad: FullscreenAd,
    private val urls: List<String>,
    private val eventName: String,
    private val extras: Map<*, *>
) : () -> Unit {
    /**
     * Arguments are forwarded as given. ClickTrackingTask takes the same set.
     */
    override fun invoke() {
        // Unlike ClickTrackingTask, the tracker list here is never null and holds only strings.
        viewModel.adStateNotifier.sendEvent(ad, urls, eventName, extras)
    }
}
