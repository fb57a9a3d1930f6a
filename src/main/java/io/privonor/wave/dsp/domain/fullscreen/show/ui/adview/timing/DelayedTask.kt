package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.timing

/**
 * Runs [block] once, [delayMillis] after the task was scheduled. The task's first tick comes
 * [initialDelay] after scheduling, so its time is counted from there back.
 */
class DelayedTask(
    private val block: () -> Unit,
    initialDelay: Long,
    delayMillis: Long,
) : TimingWindow(initialDelay, delayMillis) {
    private var origin = -1L
    private var done = false

    override fun onProgress(currentTime: Long) {
        if (done) return
        if (origin < 0) origin = currentTime - startTime
        if (currentTime - origin >= endTime) {
            done = true
            block()
        }
    }
}
