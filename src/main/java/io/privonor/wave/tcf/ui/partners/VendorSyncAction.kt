/*
 * Writes the checked states in partnerMap back into the consent manager's model, choosing the GVL,
 * Google or additional vendor map for each entry.
 */
package io.privonor.wave.tcf.ui.partners

internal class VendorSyncAction(
    private val viewModel: PartnersViewModel
) : (() -> Unit) {

    override fun invoke() {
        val loader = viewModel.adPartnerLoader
        val map = viewModel.partnerMap
        // Entries are visited in map order, so the header is checked before any partner list.
        map.forEach { (type, partners) ->
            when (type) {
                PartnerListItemType.Header -> {
                    // first() throws NoSuchElementException if the header list is empty.
                    val headerPartner = partners.first()
                    // With "enable all" checked every consent is granted and nothing else is synced
                    if (headerPartner.checked) {
                        loader.consentManager.setConsent(true)
                        // This return leaves invoke itself, not just the lambda, because forEach
                        // is inline.
                        return
                    }
                }
                PartnerListItemType.Partner ->
                    partners.forEach { adPartner ->
                        (loader.consentManager.model?.tcfConfig?.gvl?.vendors?.get(adPartner.key))?.also {
                            it.consent = adPartner.checked
                            // Without legInfo, the vendor's current legitimate-interest value is
                            // kept.
                            it.legitimateInterest =
                                (adPartner as AdPrefPartner).legInfo?.checked ?: it.legitimateInterest
                        }
                    }
                PartnerListItemType.AdditionalPartner -> {
                    partners.forEach { adPartner ->
                        val additionalAdPartner = adPartner as AdditionalAdPartner
                        // The flag set when the lists were loaded selects which config map holds
                        // this key; a key absent from that map is skipped.
                        if (additionalAdPartner.isGoogleVendor) {
                            (loader.consentManager.model?.tcfConfig?.googleVendors?.get(adPartner.key))?.consent =
                                adPartner.checked
                        } else {
                            (loader.consentManager.model?.tcfConfig?.additionalVendors?.get(adPartner.key))?.consent =
                                adPartner.checked
                        }
                    }
                }
                else -> {
                    /* no-op */
                }
            }
        }
    }
}
