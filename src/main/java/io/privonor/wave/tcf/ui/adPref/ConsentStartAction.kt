/*
 * Starts a reload of the sections by passing a new ConsentLoader to cpuExecutor.
 */
package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.threading.cpuExecutor

class ConsentStartAction(private val owner: AdPrefFragment) : (Boolean) -> Unit {
    override fun invoke(userInitiated: Boolean) {
        cpuExecutor(ConsentLoader(owner.viewModel))
    }
}
