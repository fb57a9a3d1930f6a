/*
 * Forwards a close event to the handler's show listener, when one is set.
 */
package io.privonor.wave.ad.preloading

internal class CloseCallback(private val handler: PreloadAdStateListener) : () -> Unit {
    override fun invoke() {
        handler.showListener?.onClose()
    }
}
