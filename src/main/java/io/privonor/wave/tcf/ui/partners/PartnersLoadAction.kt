/*
 * Fills PartnersViewModel.partnerMap the first time the partners screen loads, in the order
 * header, IAB partners, then other partners, which is the order rebuildItems lays out. Additional
 * partners start checked when allEnabled is set or their stored consent is true. It then derives
 * the header toggle from the item states and publishes the items.
 */
package io.privonor.wave.tcf.ui.partners

import android.content.Context
import io.privonor.wave.R
import io.privonor.wave.tcf.AdditionalVendor
import java.lang.ref.WeakReference

internal class PartnersLoadAction(
    private val viewModel: PartnersViewModel,
    private val context: Context,
    private val allEnabled: Boolean
) : (() -> Unit) {

    override fun invoke() {
        // The context is replaced on every call, so later string lookups use the current context's
        // resources.
        viewModel.contextRef = WeakReference(context)
        // A non-empty map means the lists were already built, so user edits survive a repeated
        // load.
        if (viewModel.partnerMap.isEmpty()) {
            viewModel.partnerMap[PartnerListItemType.Header] = mutableListOf<AdPartner>(
                AdHeaderPartner(
                    allEnabled,
                    viewModel.resolveString(R.string.consent_ad_preferences_enable_all_toggle),
                    viewModel.resolveString(R.string.consent_partners_description),
                    viewModel.resolveString(R.string.consent_iab_partners_section_header)
                )
            )
            viewModel.partnerMap[PartnerListItemType.Partner] =
                viewModel.adPartnerLoader.loadPartners(allEnabled, PartnerStringLookup(viewModel))
                    .toMutableList<AdPartner>()

            val tcfStringFor = TcfStringLookup(viewModel)
            // Google vendors without a TCF vendor id are listed together with the additional vendors
            val additionalVendors = (viewModel.adPartnerLoader.consentManager.model?.tcfConfig?.additionalVendors
                ?: mutableMapOf()) + (viewModel.adPartnerLoader.consentManager.model?.tcfConfig?.let { config ->
                config.googleVendors.filter { it.value.tcfVendorId == null }.map { (key, googleVendor) ->
                    key to AdditionalVendor(
                        googleVendor.id,
                        googleVendor.name,
                        googleVendor.policyUrl,
                        googleVendor.consent == true,
                        true
                    )
                }.toMap()
            } ?: emptyMap())
            // Entries come from the merged map above; with Map plus, a Google vendor whose key
            // also exists among the additional vendors replaces that entry. Example: additional
            // keys {a} with Google vendors g1 (no TCF id) and g2 (TCF id 5) give {a, g1}.
            viewModel.partnerMap[PartnerListItemType.AdditionalPartner] =
                additionalVendors.map { adProvider ->
                    AdditionalAdPartner(
                        adProvider.value.id,
                        adProvider.key,
                        adProvider.value.name,
                        tcfStringFor(R.string.consent_view_partner_pp_button),
                        adProvider.value.policyUrl,
                        allEnabled || adProvider.value.consent,
                        adProvider.value.isGoogleVendor
                    )
                }.toMutableList<AdPartner>()
            // With allEnabled, the header keeps its constructor value and no toggle value is
            // posted here; otherwise the toggle is on only when no IAB or other partner is
            // unchecked.
            if (!allEnabled) {
                viewModel.updateHeaderToggle(
                    !viewModel.partnerMap
                        .asSequence()
                        .filter { it.key != PartnerListItemType.Header }
                        .map { entry -> entry.value.map { it.checked } }
                        .flatten()
                        .contains(false)
                )
            }
            viewModel.rebuildItems()
        }
    }
}
