/*
 * Copies the edited switch states into the GVL detail models and sets consent for all vendors when
 * that flag is on. It then confirms the choices with the TCF service and asks the screen to close.
 */
package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.tcf.ConfirmChoices

internal class SaveAdPrefsAction(private val viewModel: AdPrefViewModel) : () -> Unit {

    override fun invoke() {
        val repo = viewModel.adPrefLoader
        viewModel.consentSections.forEach { (cat, list) ->
            repo.vendorConsentManager.model?.tcfConfig?.gvl?.getDetails(cat)?.values

            list.forEach {
                // Switches whose key matches no detail id are skipped. Legitimate interest is
                // written only for entries with hasVendorWithLegInt.
                repo.vendorConsentManager.model?.tcfConfig?.gvl?.getDetails(cat)?.values?.find { d -> d.id.toString() == it.key }?.apply {
                    consent = it.switchEnabled
                    if (it.hasVendorWithLegInt) {
                        legitimateInterest = it.legIntSwitchEnabled
                    }
                }
            }
        }
        if (viewModel.allVendorsConsented) {
            repo.vendorConsentManager.setConsent(true)
        }

        viewModel.tcfService.handleState(ConfirmChoices())
        viewModel.closeRequests.postValue(null)
    }

}
