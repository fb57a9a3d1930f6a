package io.privonor.wave.sdk

/**
 * The consent screen's progress: shown, then done (whatever the user chose).
 */
interface PrivonorCMPListener {
    fun onPresented()

    fun onFinished()
}
