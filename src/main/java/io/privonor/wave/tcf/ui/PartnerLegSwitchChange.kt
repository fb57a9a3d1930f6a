/*
 * Carries an AdPartner's new Leg switch state as a PartnerChangeEvent, printed as LegSwitchChange.
 */
package io.privonor.wave.tcf.ui

import io.privonor.wave.tcf.ui.partners.AdPartner

data class PartnerLegSwitchChange(
    val partner: AdPartner,
    val checked: Boolean
) : PartnerChangeEvent() {
    override fun toString(): String = "LegSwitchChange(partner=$partner, checked=$checked)"
}
