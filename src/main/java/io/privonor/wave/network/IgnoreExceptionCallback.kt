/*
 * Shared failure callback that discards the exception it receives.
 */
package io.privonor.wave.network

internal object IgnoreExceptionCallback : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        // Nothing
    }
}
