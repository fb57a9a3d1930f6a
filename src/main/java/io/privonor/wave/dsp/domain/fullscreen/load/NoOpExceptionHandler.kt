package io.privonor.wave.dsp.domain.fullscreen.load

/**
 * Ignores the given exception.
 */
object NoOpExceptionHandler : (Exception) -> Unit {
    /**
     * Swallows the exception; no log, report or callback follows.
     */
    override fun invoke(exception: Exception) {
        // no op
    }
}
