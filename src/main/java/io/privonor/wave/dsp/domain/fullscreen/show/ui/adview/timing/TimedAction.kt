package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.timing

/**
 * Hands [block] the milliseconds passed since the task was scheduled (plus [startOffset]) on
 * every tick, until the scheduler stops.
 */
class TimedAction(
    private val block: (Long) -> Unit,
    tickMillis: Long,
    startOffset: Long,
) : TimingWindow(startOffset, Long.MAX_VALUE) {
    private val firstTick = tickMillis
    private var origin = -1L

    override fun onProgress(currentTime: Long) {
        if (origin < 0) origin = currentTime - firstTick
        block(currentTime - origin + startTime)
    }
}
