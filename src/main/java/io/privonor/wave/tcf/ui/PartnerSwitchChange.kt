/*
 * Carries an AdPartner's new switch state as a PartnerChangeEvent, printed as SwitchChange.
 */
package io.privonor.wave.tcf.ui

import io.privonor.wave.tcf.ui.partners.AdPartner

data class PartnerSwitchChange(
    val partner: AdPartner,
    val checked: Boolean
) : PartnerChangeEvent() {
    override fun toString(): String = "SwitchChange(partner=$partner, checked=$checked)"
}
