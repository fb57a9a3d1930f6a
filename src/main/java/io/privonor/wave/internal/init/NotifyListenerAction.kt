/*
 * Wraps an initialization listener as a function that reports completion on the calling thread.
 */
package io.privonor.wave.internal.init

import io.privonor.wave.sdk.PrivonorInitializationListener

class NotifyListenerAction(val listener: PrivonorInitializationListener) : () -> Unit {
    override fun invoke() {
        return listener.onInitializationCompleted()
    }
}
