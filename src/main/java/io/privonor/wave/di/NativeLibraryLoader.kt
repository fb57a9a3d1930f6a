/*
 * Loads the PrivonorWave native library when invoked.
 */
package io.privonor.wave.di

import io.privonor.wave.sentry.SentryDefaults

internal object NativeLibraryLoader : () -> Unit {
    override fun invoke() {
        // Throwable is caught because a missing or incompatible library raises
        // UnsatisfiedLinkError, which is an Error, not an Exception.
        try {
            System.loadLibrary("PrivonorWave")
        } catch (e: Throwable) {
            SentryDefaults.sendWithDefaults(
                ServiceLocator.sentryClient,
                "NATIVE_LIBRARY_LOAD",
                e,
            )
        }
    }
}
