/*
 * Show failure whose message defaults to its cause's message, or is empty when there is no cause.
 */
package io.privonor.wave.dsp.domain.fullscreen.show

open class FullscreenShowException(cause: Exception? = null, message: String = cause?.message ?: "") :
    Exception(message, cause)
