/*
 * Finishes the activity whenever invoked; the Boolean argument is never read.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui

class ActivityFinisherOnEvent(private val activity: WaveAdViewActivity) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        activity.finish()
    }
}
