/*
 * Carries an AdPref's new switch state as a ConsentToggleAction, printed as SwitchChange.
 */
package io.privonor.wave.tcf.ui

import io.privonor.wave.tcf.ui.adPref.AdPref

data class AdPrefSwitchChange(
    val adPref: AdPref,
    val checked: Boolean
) : ConsentToggleAction() {
    override fun toString(): String = "SwitchChange(adPref=$adPref, checked=$checked)"
}
