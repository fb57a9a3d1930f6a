/*
 * When invoked, passes the granted flag given at construction to the vendor consent manager's
 * setConsent.
 */
package io.privonor.wave.tcf.ui.adPref

class ConsentSwitchAction(
    private val viewModel: AdPrefViewModel,
    private val consentGranted: Boolean
) : () -> Unit {
    override fun invoke() {
        viewModel.adPrefLoader.vendorConsentManager.setConsent(consentGranted)
    }
}
