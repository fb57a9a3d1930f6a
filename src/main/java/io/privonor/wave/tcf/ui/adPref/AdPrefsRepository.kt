package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.R
import io.privonor.wave.tcf.ConsentCategory
import io.privonor.wave.tcf.GVLDetailModel
import io.privonor.wave.tcf.ui.VendorConsentManager

/**
 * Turns the vendor list of the loaded model into the rows of the ad preferences dialog.
 */
class AdPrefsRepository(val vendorConsentManager: VendorConsentManager) {

    /**
     * One row per entry, in id order. Only purposes and special features can be switched (special
     * purposes and features apply without a choice); a purpose gets the legitimate-interest
     * switch when a vendor claims it on that basis.
     */
    fun buildPrefs(
        map: Map<*, GVLDetailModel>,
        type: ConsentCategory,
        strings: (Int) -> String,
    ): List<AdPref> {
        val vendors = vendorConsentManager.model?.tcfConfig?.gvl?.vendors?.values.orEmpty()
        return map.values.sortedWith(AdPrefGvlComparator()).map { detail ->
            val legIntVendors = if (type == ConsentCategory.PURPOSES) {
                vendors.count { it.legIntPurposes?.contains(detail.id) == true }
            } else {
                0
            }
            val consentVendors = when (type) {
                ConsentCategory.PURPOSES -> vendors.count { it.purposeIds?.contains(detail.id) == true }
                ConsentCategory.SPECIAL_FEATURES -> vendors.count { it.specialFeatures?.contains(detail.id) == true }
                else -> 0
            }
            val hasVendorWithLegInt = legIntVendors > 0
            AdPref(
                key = detail.id.toString(),
                title = detail.name,
                type = type,
                switchEnabled = detail.consent,
                legIntSwitchEnabled = detail.legitimateInterest,
                hasVendorWithLegInt = hasVendorWithLegInt,
                switchVisible = type == ConsentCategory.PURPOSES || type == ConsentCategory.SPECIAL_FEATURES,
                description = detail.description,
                vendorText = strings(R.string.consent_ad_pref_vendor_count).format(consentVendors + legIntVendors),
                showLearnMore = detail.descriptions.isNotEmpty(),
                legDescription = if (hasVendorWithLegInt) strings(R.string.consent_legitimate_interest_description) else null,
                legIntTitle = if (hasVendorWithLegInt) strings(R.string.consent_legitimate_interest_title) else null,
                vendorPurposeVisible = type == ConsentCategory.PURPOSES || type == ConsentCategory.SPECIAL_FEATURES,
            )
        }
    }
}

/**
 * Strings of the ad preferences in the consent language (the view model's localised context).
 */
class TcfStringProvider(private val viewModel: AdPrefViewModel) : (Int) -> String {
    override fun invoke(resId: Int): String = viewModel.getLocalizedString(resId)
}
