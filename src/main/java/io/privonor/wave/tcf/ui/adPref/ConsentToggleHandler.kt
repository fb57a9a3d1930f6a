/*
 * Records the caller's all-vendors-consented state, then recomputes allEnabled so the header
 * switch follows it.
 */
package io.privonor.wave.tcf.ui.adPref

class ConsentToggleHandler(private val owner: AdPrefFragment) : (Boolean) -> Unit {
    override fun invoke(isAllChecked: Boolean) {
        owner.viewModel.allVendorsConsented = isAllChecked
        owner.viewModel.updateAllEnabled()
    }
}
