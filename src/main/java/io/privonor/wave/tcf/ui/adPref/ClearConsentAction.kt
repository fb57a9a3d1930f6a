/*
 * Withdraws the stored consent through the TCF service, then signals clearEvent observers with a
 * null value.
 */
package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.tcf.WithdrawConsent

class ClearConsentAction(private val viewModel: AdPrefViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.tcfService.handleState(WithdrawConsent.INSTANCE)
        viewModel.clearEvent.postValue(null)
    }
}
