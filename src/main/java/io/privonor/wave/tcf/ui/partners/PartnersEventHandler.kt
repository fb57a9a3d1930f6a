/*
 * Applies one consent UI action to the partners screen state held by PartnersViewModel. Switch and
 * enable-all actions replace entries in the view model's partnerMap lists with copies that carry
 * the new checked value. They keep the header toggle in step with the item states, then call
 * rebuildItems so list observers get a fresh snapshot. Navigation actions only post a one-shot
 * event, either the data categories of a vendor or a URL to open. Each handler instance carries a
 * single action.
 */
package io.privonor.wave.tcf.ui.partners

import io.privonor.wave.tcf.ui.AdPartnersNavigation
import io.privonor.wave.tcf.ui.PartnerSwitchChange
import io.privonor.wave.tcf.ui.PartnerLegSwitchChange
import io.privonor.wave.tcf.ui.ConsentUiAction
import io.privonor.wave.tcf.ui.DataCategoriesNavigation
import io.privonor.wave.tcf.ui.EnableAll
import io.privonor.wave.tcf.ui.NavigateTo
import io.privonor.wave.tcf.ui.AdPrefLegSwitchChange
import io.privonor.wave.tcf.ui.AdPrefSwitchChange
import io.privonor.wave.tcf.ui.LaunchUrl
import io.privonor.wave.tcf.ui.datacategory.DataCategoryItem

internal class PartnersEventHandler(
    private val uiEvent: ConsentUiAction,
    private val viewModel: PartnersViewModel
) : (() -> Unit) {

    override fun invoke() {
        when (uiEvent) {
            is PartnerLegSwitchChange -> {
                // Legitimate-interest toggles are handled only for IAB partners; if that list or
                // the partner's id is absent, the action is dropped without a rebuild.
                val partnerList = viewModel.partnerMap[PartnerListItemType.Partner] ?: return
                val index = partnerList.indexOfFirst { it.id == uiEvent.partner.id }
                if (index == -1) return
                // The partner is assumed to be an AdPrefPartner; legInfo stays null if the partner
                // had none, so the toggle then changes nothing in the list.
                val current = uiEvent.partner as AdPrefPartner
                partnerList[index] = current.copy(
                    legInfo = current.legInfo?.copy(checked = uiEvent.checked)
                )
                // Unlike the consent switch, the legitimate-interest choice is also written
                // straight into the GVL vendor of the consent model.
                viewModel.adPartnerLoader.consentManager.model?.tcfConfig?.gvl?.vendors
                    ?.get(uiEvent.partner.key)?.legitimateInterest = uiEvent.checked
                viewModel.rebuildItems()
            }

            is PartnerSwitchChange -> {
                // Set once a list entry with the partner's id is replaced; without a match, the
                // header and items are left untouched.
                var isChecked = false
                when (val partner = uiEvent.partner) {
                    is AdPrefPartner -> {
                        viewModel.partnerMap[PartnerListItemType.Partner]?.let { partnerList ->
                            partnerList.forEachIndexed { index, adPartner ->
                                if (adPartner.id == partner.id) {
                                    partnerList[index] = partner.copy(checked = uiEvent.checked)
                                    isChecked = true
                                }
                            }
                        }
                    }

                    is AdditionalAdPartner -> {
                        viewModel.partnerMap[PartnerListItemType.AdditionalPartner]?.let { partnerList ->
                            partnerList.forEachIndexed { index, adPartner ->
                                if (adPartner.id == partner.id) {
                                    partnerList[index] = partner.copy(checked = uiEvent.checked)
                                    isChecked = true
                                }
                            }
                        }
                    }

                    else -> {}
                }
                if (isChecked) {
                    val headerToggle = viewModel.headerToggle
                    // headerToggle.value is the last value delivered on the main thread, not one
                    // still pending from postValue. Example: with the header on, switching one
                    // partner off gives false. With the header off, switching the last unchecked
                    // partner on gives true, since no non-header entry then reports checked ==
                    // false.
                    if (
                        headerToggle.value == true &&
                        !uiEvent.checked
                    ) {
                        viewModel.updateHeaderToggle(false)
                    } else {
                        viewModel.updateHeaderToggle(
                            viewModel.partnerMap
                                .asSequence()
                                .filter { it.key != PartnerListItemType.Header }
                                .map { entry -> entry.value.map { it.checked } }
                                .flatten()
                                .contains(false)
                                .not()
                        )
                    }
                    viewModel.rebuildItems()
                }
            }

            is EnableAll -> {
                // Only the in-memory lists change here; the consent model is written later by
                // VendorSyncAction.
                viewModel.mutableHeaderToggle.postValue(uiEvent.checked)
                for ((type, items) in viewModel.partnerMap) {
                    // Each list is cast to the subtype its key implies, so a list holding a
                    // different subtype would throw ClassCastException.
                    when (type) {
                        PartnerListItemType.Header ->
                            items.forEachIndexed { index, adPartner ->
                                items[index] =
                                    (adPartner as AdHeaderPartner).copy(checked = uiEvent.checked)
                            }

                        PartnerListItemType.Partner ->
                            items.forEachIndexed { index, adPartner ->
                                val current = adPartner as AdPrefPartner
                                items[index] = current.copy(checked = uiEvent.checked)
                            }

                        PartnerListItemType.AdditionalPartner -> {
                            items.forEachIndexed { index, adPartner ->
                                items[index] =
                                    (adPartner as AdditionalAdPartner).copy(checked = uiEvent.checked)
                            }
                        }
                        else -> {}
                    }
                }
                viewModel.rebuildItems()
            }

            is NavigateTo -> when (val nav = uiEvent.nav as AdPartnersNavigation) {
                is DataCategoriesNavigation -> {
                    val adPartner = nav.adPartner
                    val gvl = viewModel.adPartnerLoader.consentManager.model?.tcfConfig?.gvl
                    // Keeps the GVL data categories whose id appears in the vendor's
                    // dataDeclaration; a missing GVL, vendor, category map or declaration yields
                    // an empty list, which is still posted.
                    val dataCategories = gvl?.vendors?.get(adPartner.key)?.let { vendor ->
                        gvl.dataCategories?.values
                            ?.filter { vendor.dataDeclaration?.contains(it.id) == true }
                            ?.map { DataCategoryItem(it.name, it.description) }
                    } ?: emptyList()
                    viewModel.mutableDataCategories.postValue(dataCategories)
                }
                is LaunchUrl -> {
                    viewModel.mutableVendorEvent.postValue(nav.url)
                }
                else -> {}
            }

            is AdPrefSwitchChange -> {
                /* no-op */
            }
            is AdPrefLegSwitchChange -> {
                /* no-op */
            }
        }
    }
}
