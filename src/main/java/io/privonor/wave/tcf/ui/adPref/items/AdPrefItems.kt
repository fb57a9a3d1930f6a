/*
 * Four row types feed TcfItemAdapter, whose diffing asks isSameItem whether two rows hold the same
 * place and isEqualTo whether that row's content changed; none of them supplies a payload. The
 * header, preference and partners rows report taps and switch changes as ConsentUiAction objects
 * through the listener inherited from TCFItem. That listener is null until assigned, so input
 * before then is dropped. AdPrefFragment opens the partners dialog itself for ShowPartners and
 * hands every other action to AdPrefsEventHandler on the CPU executor.
 */
package io.privonor.wave.tcf.ui.adPref.items

import android.view.View
import androidx.viewbinding.ViewBinding
import io.privonor.wave.R
import io.privonor.wave.databinding.ItemPrivonorAdHeaderBinding
import io.privonor.wave.databinding.ItemPrivonorAdPrefBinding
import io.privonor.wave.databinding.ItemPrivonorSectionHeaderBinding
import io.privonor.wave.databinding.ItemPrivonorViewPartnersBinding
import io.privonor.wave.tcf.ui.EnableAll
import io.privonor.wave.tcf.ui.NavigateTo
import io.privonor.wave.tcf.ui.ShowAdPrefDetails
import io.privonor.wave.tcf.ui.ShowPartners
import io.privonor.wave.tcf.ui.TCFItem
import io.privonor.wave.tcf.ui.AdPrefLegSwitchChange
import io.privonor.wave.tcf.ui.AdPrefSwitchChange
import io.privonor.wave.tcf.ui.adPref.AdHeaderPref
import io.privonor.wave.tcf.ui.adPref.AdPref
import io.privonor.wave.util.recycler.SequencedItem

/*
 * The rows of the ad preferences list. Each row's layout id is its view type; switches are set
 * with their listener removed, so binding a row reports nothing.
 */

/** The enable-all switch and the general text at the top. */
internal class AdHeaderItem(val pref: AdHeaderPref) : TCFItem(ItemPrivonorAdHeaderBinding::bind) {
    override fun getLayoutId(): Int = R.layout.item_privonor_ad_header
    override fun getPayload(): Any? = null
    /**
     * The list has one header, so any two headers count as the same row; a changed switch or text
     * then shows up through isEqualTo, which compares the whole AdHeaderPref.
     */
    override fun isSameItem(sequencedItem: SequencedItem): Boolean = sequencedItem is AdHeaderItem
    override fun isEqualTo(sequencedItem: SequencedItem): Boolean =
        sequencedItem is AdHeaderItem && sequencedItem.pref == pref

    override fun bind(binding: ViewBinding, payloads: List<Any>) {
        val b = binding as ItemPrivonorAdHeaderBinding
        b.enableAll.setOnCheckedChangeListener(null)
        b.enableAll.text = pref.switchTitle
        b.enableAll.isChecked = pref.isAllEnabled
        // EnableAll carries only the new state; this row keeps showing pref.isAllEnabled until a
        // new header item is submitted.
        b.enableAll.setOnCheckedChangeListener { _, checked -> listener?.onAction(EnableAll(checked)) }
        b.description.text = pref.description
    }
}

/** A purpose, special purpose, feature or special feature. */
internal class AdPrefItem(val pref: AdPref) : TCFItem(ItemPrivonorAdPrefBinding::bind) {
    override fun getLayoutId(): Int = R.layout.item_privonor_ad_pref
    override fun getPayload(): Any? = null
    /**
     * Type and key together identify a row because keys are ids as text and repeat across
     * categories: purpose "1" and special feature "1" are different rows.
     */
    override fun isSameItem(sequencedItem: SequencedItem): Boolean =
        sequencedItem is AdPrefItem && sequencedItem.pref.type == pref.type && sequencedItem.pref.key == pref.key
    override fun isEqualTo(sequencedItem: SequencedItem): Boolean =
        sequencedItem is AdPrefItem && sequencedItem.pref == pref

    override fun bind(binding: ViewBinding, payloads: List<Any>) {
        val b = binding as ItemPrivonorAdPrefBinding
        b.title.text = pref.title
        b.consentSwitch.setOnCheckedChangeListener(null)
        // AdPrefsRepository sets switchVisible only for purposes and special features; a hidden
        // switch still gets its checked state and listener.
        b.consentSwitch.visibility = if (pref.switchVisible) View.VISIBLE else View.GONE
        b.consentSwitch.isChecked = pref.switchEnabled
        b.consentSwitch.setOnCheckedChangeListener { _, checked ->
            listener?.onAction(AdPrefSwitchChange(pref, checked))
        }
        b.description.text = pref.description
        b.vendorText.visibility = if (pref.vendorPurposeVisible) View.VISIBLE else View.GONE
        b.vendorText.text = pref.vendorText
        b.learnMore.visibility = if (pref.showLearnMore) View.VISIBLE else View.GONE
        // AdPrefFragment.onAction does not match this navigation, so it goes to
        // AdPrefsEventHandler like a switch change.
        b.learnMore.setOnClickListener { listener?.onAction(NavigateTo(ShowAdPrefDetails(pref))) }
        b.legIntSwitch.setOnCheckedChangeListener(null)
        // Shown only when at least one vendor claims this purpose on legitimate interest;
        // otherwise legIntTitle is null and the switch stays hidden.
        b.legIntSwitch.visibility = if (pref.hasVendorWithLegInt) View.VISIBLE else View.GONE
        b.legIntSwitch.text = pref.legIntTitle
        b.legIntSwitch.isChecked = pref.legIntSwitchEnabled
        b.legIntSwitch.setOnCheckedChangeListener { _, checked ->
            listener?.onAction(AdPrefLegSwitchChange(pref, checked))
        }
        // AdPrefsRepository sets legDescription exactly when hasVendorWithLegInt is true, so this
        // follows the leg-int switch.
        b.legDescription.visibility = if (pref.legDescription != null) View.VISIBLE else View.GONE
        b.legDescription.text = pref.legDescription
    }
}

/** A section title; the partners list uses it too. */
internal class SectionHeaderItem(val title: String) : TCFItem(ItemPrivonorSectionHeaderBinding::bind) {
    override fun getLayoutId(): Int = R.layout.item_privonor_section_header
    override fun getPayload(): Any? = null
    override fun isSameItem(sequencedItem: SequencedItem): Boolean =
        sequencedItem is SectionHeaderItem && sequencedItem.title == title
    /**
     * The title is both the identity and the whole content, so identity and equality are the same
     * test.
     */
    override fun isEqualTo(sequencedItem: SequencedItem): Boolean = isSameItem(sequencedItem)

    override fun bind(binding: ViewBinding, payloads: List<Any>) {
        (binding as ItemPrivonorSectionHeaderBinding).root.text = title
    }
}

/** The button that opens the partners list. */
internal class ViewPartnersItem(val text: String) : TCFItem(ItemPrivonorViewPartnersBinding::bind) {
    override fun getLayoutId(): Int = R.layout.item_privonor_view_partners
    override fun getPayload(): Any? = null
    /**
     * There is one partners button, so any two count as the same row; only a changed text needs a
     * rebind.
     */
    override fun isSameItem(sequencedItem: SequencedItem): Boolean = sequencedItem is ViewPartnersItem
    override fun isEqualTo(sequencedItem: SequencedItem): Boolean =
        sequencedItem is ViewPartnersItem && sequencedItem.text == text

    override fun bind(binding: ViewBinding, payloads: List<Any>) {
        val b = binding as ItemPrivonorViewPartnersBinding
        b.root.text = text
        // AdPrefFragment.onAction catches this navigation and shows the partners dialog on the
        // main thread instead of sending it to the event handler.
        b.root.setOnClickListener { listener?.onAction(NavigateTo(ShowPartners)) }
    }
}
