/*
 * Activates the OM SDK with the manager's application object when invoked.
 */
package io.privonor.wave.dsp.omsdk

import com.iab.omid.library.adjoeio.Omid

class OmidActivateTask(private val manager: OmSessionManager) : () -> Unit {
    override fun invoke() {
        Omid.activate(manager.app)
    }
}
