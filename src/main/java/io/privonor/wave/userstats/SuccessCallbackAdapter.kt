/*
 * Wraps a no-argument success callback in the (Unit) -> Unit shape that executeAsync is given.
 */
package io.privonor.wave.userstats

internal class SuccessCallbackAdapter(private val onSuccess: () -> Unit) : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        onSuccess()
    }
}
