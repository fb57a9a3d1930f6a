package io.privonor.wave.dsp

/**
 * Delivers a captured exception to onFailure when it runs on an executor.
 */
internal class ExceptionCallback(
    private val onFailure: (Exception) -> Unit,
    private val exception: Exception
) : () -> Unit {
    override fun invoke() {
        onFailure(exception)
    }
}
