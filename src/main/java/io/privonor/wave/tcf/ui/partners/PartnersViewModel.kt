/*
 * Holds the partners screen state. partnerMap is the editable source of truth that the load, event
 * and sync actions read and change, and rebuildItems turns it into the flat item list the UI
 * observes. The header toggle, vendor URL and data category results are exposed as LiveData, the
 * latter two as one-shot events.
 */
package io.privonor.wave.tcf.ui.partners

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.privonor.wave.R
import io.privonor.wave.tcf.ui.TCFItem
import io.privonor.wave.tcf.ui.adPref.items.SectionHeaderItem
import io.privonor.wave.tcf.ui.datacategory.DataCategoryItem
import io.privonor.wave.tcf.ui.partners.items.AdditionalPartnerItem
import io.privonor.wave.tcf.ui.partners.items.HeaderItem
import io.privonor.wave.tcf.ui.partners.items.PartnerItem
import io.privonor.wave.util.LiveEvent
import java.lang.ref.WeakReference

internal class PartnersViewModel(
    val app: Application,
    val adPartnerLoader: AdPartnerLoader
) : AndroidViewModel(app) {
    /**
     * Held weakly so the view model does not keep a context alive; resolveString falls back to the
     * Application once it is cleared.
     */
    var contextRef: WeakReference<Context?> = WeakReference(null)
    /**
     * The insertion order of this LinkedHashMap decides the order of sections in the rebuilt list.
     */
    val partnerMap = LinkedHashMap<PartnerListItemType, MutableList<AdPartner>>()

    private val mutableItems = MutableLiveData<List<TCFItem>>()
    val items: LiveData<List<TCFItem>> = mutableItems

    val mutableHeaderToggle = MutableLiveData<Boolean?>()
    val headerToggle: LiveData<Boolean?> = mutableHeaderToggle

    val mutableVendorEvent = LiveEvent<String>()
    val vendorEvent: LiveData<String> = mutableVendorEvent

    val mutableDataCategories = LiveEvent<List<DataCategoryItem>>()
    val dataCategories: LiveData<List<DataCategoryItem>> = mutableDataCategories

    /**
     * Posts a new list on each call via postValue, so it may run off the main thread; a section
     * header item is inserted before the additional partners.
     */
    fun rebuildItems() {
        val consentItems = mutableListOf<TCFItem>()
        partnerMap.forEach { (type, partners) ->
            val items = when (type) {
                PartnerListItemType.Header -> partners.map { HeaderItem(it as AdHeaderPartner) }

                PartnerListItemType.Partner -> partners.map { PartnerItem(it as AdPrefPartner) }

                PartnerListItemType.AdditionalPartner -> {
                    consentItems += SectionHeaderItem(resolveString(R.string.consent_other_partners_section_header))
                    partners.map { AdditionalPartnerItem(it as AdditionalAdPartner) }
                }
            }
            consentItems.addAll(items)
        }
        mutableItems.postValue(consentItems)
    }

    fun resolveString(@StringRes resId: Int): String {
        return contextRef.get()?.getString(resId) ?: app.getString(resId)
    }

    /**
     * Rewrites every header entry in place and publishes the same value to observers of
     * headerToggle.
     */
    fun updateHeaderToggle(checked: Boolean) {
        partnerMap[PartnerListItemType.Header]?.forEachIndexed { index, adPartner ->
            partnerMap[PartnerListItemType.Header]?.set(
                index,
                (adPartner as AdHeaderPartner).copy(checked = checked)
            )
        }
        mutableHeaderToggle.postValue(checked)
    }
}
