/*
 * Holds a listener and a placement id so that onComplete can be called later as a task.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.sdk.PrivonorAdListener

class AdCompleteNotifier(private val listener: PrivonorAdListener, private val placementId: String) : Function0<Unit> {
    override operator fun invoke() {
        listener.onComplete(placementId)
    }
}
