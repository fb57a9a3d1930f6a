/*
 * Passes a prepared WaveException to a show listener when run; if the listener is null, nothing
 * happens.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.sdk.PrivonorAdShowListener

class ShowErrorNotifier(private val listener: PrivonorAdShowListener?, private val error: WaveException) : Function0<Unit> {
    override operator fun invoke() {
        listener?.onError(error)
    }
}
