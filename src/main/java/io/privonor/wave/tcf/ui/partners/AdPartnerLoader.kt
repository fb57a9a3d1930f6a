package io.privonor.wave.tcf.ui.partners

import io.privonor.wave.R
import io.privonor.wave.tcf.ui.VendorConsentManager

/**
 * Builds the IAB vendor entries of the partners list from the loaded model.
 */
class AdPartnerLoader(vendorConsentManager: VendorConsentManager) {

    val consentManager: VendorConsentManager = vendorConsentManager

    /**
     * The vendors in id order; with allEnabled every switch starts on, otherwise each shows the
     * stored choice.
     */
    fun loadPartners(allEnabled: Boolean, strings: (Int) -> String): List<AdPrefPartner> {
        val vendors = consentManager.model?.tcfConfig?.gvl?.vendors ?: return emptyList()
        return vendors.entries.sortedBy { it.value.id }.map { (key, vendor) ->
            AdPrefPartner(
                id = vendor.id,
                key = key,
                name = vendor.name,
                ppButtonText = strings(R.string.consent_view_partner_pp_button),
                dataCategoriesText = strings(R.string.consent_data_categories_button),
                policyUrl = vendor.policyUrl,
                checked = allEnabled || vendor.consent,
                legInfo = if (vendor.legIntPurposes.isNullOrEmpty()) {
                    null
                } else {
                    LegInfo(
                        checked = allEnabled || vendor.legitimateInterest,
                        title = strings(R.string.consent_legitimate_interest_title),
                    )
                },
            )
        }
    }
}
