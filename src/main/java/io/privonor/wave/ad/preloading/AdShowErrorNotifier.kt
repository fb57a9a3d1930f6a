/*
 * Delivers an adapter show failure to the owner's show listener, read when the task runs; a null
 * listener is skipped.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.mediation.AdapterAdShowFailureException

class AdShowErrorNotifier(private val owner: PreloadAdStateListener, private val failure: AdapterAdShowFailureException) : Function0<Unit> {
    override operator fun invoke() {
        owner.showListener?.onError(failure)
    }
}
