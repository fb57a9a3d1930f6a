package io.privonor.wave.util

/**
 * Debug-only notes (e.g. unsupported MRAID calls); a debug line of [Logger2].
 */
object DebugLog {
    fun log(message: String) = Logger2.debug(message)
}
