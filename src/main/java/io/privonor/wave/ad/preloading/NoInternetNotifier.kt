/*
 * When run, reports a "No Internet Connection" WaveException to the given show listener; a null
 * listener makes this a no-op.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.sdk.PrivonorAdShowListener

class NoInternetNotifier(private val listener: PrivonorAdShowListener?) : Function0<Unit> {
    override operator fun invoke() {
        listener?.onError(WaveException("No Internet Connection"))
    }
}
