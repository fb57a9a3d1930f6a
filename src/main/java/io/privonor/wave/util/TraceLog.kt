package io.privonor.wave.util

/**
 * Marks the OM SDK steps as they run; a debug line of [Logger2].
 */
object TraceLog {
    fun trace(message: String) = Logger2.debug(message)
}
