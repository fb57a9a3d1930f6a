/*
 * Sends an AcceptAll(1) state to the view model's TCF service.
 */
package io.privonor.wave.tcf.ui

import io.privonor.wave.tcf.AcceptAll

class FirstLayerAcceptAction(private val viewModel: TcfViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.tcfService.handleState(AcceptAll(1))
    }
}
