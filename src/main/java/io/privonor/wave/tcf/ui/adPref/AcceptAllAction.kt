package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.tcf.AcceptAll

internal class AcceptAllAction(private val viewModel: AdPrefViewModel) : () -> Unit {

    override fun invoke() {
        // Everything is accepted before the screen is asked to close.
        viewModel.tcfService.handleState(AcceptAll())
        viewModel.closeRequests.postValue(null)
    }

}
