/*
 * Holds a listener and an exception so that onError can be delivered later as a task.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.sdk.PrivonorAdListener

class AdErrorNotifier(private val listener: PrivonorAdListener, private val exception: Exception) : Function0<Unit> {
    override operator fun invoke() {
        listener.onError(exception)
    }
}
