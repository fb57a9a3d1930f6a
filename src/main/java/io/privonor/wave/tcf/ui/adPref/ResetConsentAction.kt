package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.tcf.AcceptAll

internal class ResetConsentAction(private val viewModel: AdPrefViewModel) : () -> Unit {

    override fun invoke() {
        // Consent is reset by accepting everything before the screen is asked to close.
        viewModel.tcfService.handleState(AcceptAll())
        viewModel.closeRequests.postValue(null)
    }

}
