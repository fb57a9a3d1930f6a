/*
 * Closes the activity on any emitted value, including null or false.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui

class ActivityFinisher(private val activity: WaveAdViewActivity) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        activity.finish()
    }
}
