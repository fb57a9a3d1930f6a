/*
 * Logs a successful S2S view send; the Unit result carries nothing else.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.util.Logger2

internal object ViewSuccessHandler : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        Logger2.i("S2S View event was sent successfully")
    }
}
