/*
 * Posts whether the switch is being turned on to the shared TCF view model's dialog data.
 */
package io.privonor.wave.tcf.ui.adPref

class ConsentSwitchToggle(private val owner: AdPrefFragment) : (Boolean) -> Unit {
    override fun invoke(isEnabling: Boolean) {
        owner.tcfViewModel.mutableDialog.postValue(isEnabling)
    }
}
