package io.privonor.wave.sdk

/**
 * Told on the main thread once PrivonorWave.initialize has finished.
 */
interface PrivonorInitializationListener {
    fun onInitializationCompleted()
}
