/*
 * When run, reports a Timeout load failure to its owner through onAdLoadFailed.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.mediation.AdapterAdLoadFailureException

class TimeoutFailureNotifier(private val owner: PreloadTimeoutListener) : Function0<Unit> {
    override fun invoke() = owner.onAdLoadFailed(AdapterAdLoadFailureException.Timeout)
}
