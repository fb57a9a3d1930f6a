/*
 * Forwards each call unchanged to Logger2, so both names share its one tag.
 */
package io.privonor.wave.util

/**
 * The name some files log under; everything goes to [Logger2].
 */
object Logger {
    fun log(message: String, priority: Int = android.util.Log.DEBUG) = Logger2.log(message, priority)
    fun d(message: String) = Logger2.debug(message)
    fun debug(message: String) = Logger2.debug(message)
    fun i(message: String) = Logger2.info(message)
    fun info(message: String) = Logger2.info(message)
    fun w(message: String) = Logger2.warn(message)
    /**
     * Unlike Logger2.e, this takes a throwable; Logger2.error appends its stack trace to the
     * message.
     */
    fun e(message: String, throwable: Throwable? = null) = Logger2.error(message, throwable)
}
