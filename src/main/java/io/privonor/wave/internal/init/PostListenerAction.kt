/*
 * Wraps a listener so that invoking it hands a NotifyListenerAction to uiExecutor instead of
 * calling the listener directly.
 */
package io.privonor.wave.internal.init

import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.threading.uiExecutor

class PostListenerAction(val listener: PrivonorInitializationListener) : () -> Unit {
    override fun invoke() {
        uiExecutor(NotifyListenerAction(listener))
    }
}
