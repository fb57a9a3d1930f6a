/*
 * Carries an AdPref's new Leg switch state as a ConsentToggleAction, printed as LegSwitchChange.
 */
package io.privonor.wave.tcf.ui

import io.privonor.wave.tcf.ui.adPref.AdPref

data class AdPrefLegSwitchChange(
    val adPref: AdPref,
    val checked: Boolean
) : ConsentToggleAction() {
    override fun toString(): String = "LegSwitchChange(adPref=$adPref, checked=$checked)"
}
