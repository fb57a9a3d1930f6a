/*
 * Wraps any load exception in WrappedLoadException and passes it to the listener's onLoadFailed.
 */
package io.privonor.wave.dsp.domain.fullscreen.load

class LoadErrorForwarder(
    private val callback: FullscreenLoadListener
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        callback.onLoadFailed(WrappedLoadException(exception))
    }
}
