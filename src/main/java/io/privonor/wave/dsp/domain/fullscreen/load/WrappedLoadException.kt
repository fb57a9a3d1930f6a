/*
 * Keeps only the cause's message, or "" if there is none; the cause itself isn't chained.
 */
package io.privonor.wave.dsp.domain.fullscreen.load

class WrappedLoadException(cause: Exception?) : Exception(cause?.message ?: "")
