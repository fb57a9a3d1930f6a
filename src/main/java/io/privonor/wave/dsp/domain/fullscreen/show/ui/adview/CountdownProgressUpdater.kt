/*
 * Given elapsed milliseconds below the duration, shows the countdown close control with an empty
 * label and sets its bar to elapsed of duration (2000 of 5000 fills 40%). At or past the duration
 * it changes nothing.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview

import android.view.View

internal class CountdownProgressUpdater(
    private val durationMillis: Long,
    private val controller: AdViewController
) : (Long) -> Unit {
    override fun invoke(millis: Long) {
        if (millis < durationMillis) {
            controller.binding.countdownClose.visibility = View.VISIBLE
            val countdown = controller.binding.countdownClose
            val progress = millis.toInt()
            val max = durationMillis.toInt()
            countdown.progressBar?.max = max
            countdown.progressBar?.secondaryProgress = max
            countdown.progressBar?.progress = progress
            countdown.label?.text = ""
        }
    }
}
