/*
 * Defines the three row types of the partners list: one header, IAB vendors and other partners.
 * Each row binds its model's texts and switch states into its view binding and turns user input
 * into actions for the item's listener: EnableAll from the header, switch changes from partner
 * rows, and link launches and data-category navigation through NavigateTo. isSameItem gives a
 * row's identity for list diffing and isEqualTo compares its content, so an unchanged partner
 * keeps its view.
 */
package io.privonor.wave.tcf.ui.partners.items

import android.view.View
import androidx.viewbinding.ViewBinding
import io.privonor.wave.R
import io.privonor.wave.databinding.ItemPrivonorAdditionalPartnerBinding
import io.privonor.wave.databinding.ItemPrivonorPartnerBinding
import io.privonor.wave.databinding.ItemPrivonorPartnerHeaderBinding
import io.privonor.wave.tcf.ui.PartnerSwitchChange
import io.privonor.wave.tcf.ui.PartnerLegSwitchChange
import io.privonor.wave.tcf.ui.DataCategoriesNavigation
import io.privonor.wave.tcf.ui.EnableAll
import io.privonor.wave.tcf.ui.LaunchUrl
import io.privonor.wave.tcf.ui.NavigateTo
import io.privonor.wave.tcf.ui.TCFItem
import io.privonor.wave.tcf.ui.partners.AdHeaderPartner
import io.privonor.wave.tcf.ui.partners.AdPrefPartner
import io.privonor.wave.tcf.ui.partners.AdditionalAdPartner
import io.privonor.wave.util.recycler.SequencedItem

/*
 * The rows of the partners list. A partner's switch reports PartnerSwitchChange, its
 * legitimate-interest switch PartnerLegSwitchChange.
 */

/** The enable-all switch and the texts above the IAB partners. */
internal class HeaderItem(val partner: AdHeaderPartner) : TCFItem(ItemPrivonorPartnerHeaderBinding::bind) {
    override fun getLayoutId(): Int = R.layout.item_privonor_partner_header
    /**
     * There is no partial-update payload, so any content change rebinds the whole header.
     */
    override fun getPayload(): Any? = null
    /**
     * Only one header is in the list, so any two HeaderItems count as the same row; a changed
     * partner is caught by isEqualTo instead.
     */
    override fun isSameItem(sequencedItem: SequencedItem): Boolean = sequencedItem is HeaderItem
    override fun isEqualTo(sequencedItem: SequencedItem): Boolean =
        sequencedItem is HeaderItem && sequencedItem.partner == partner

    override fun bind(binding: ViewBinding, payloads: List<Any>) {
        val b = binding as ItemPrivonorPartnerHeaderBinding
        // Detaching the listener first stops the isChecked assignment on a recycled view from
        // firing the previous binding's callback and reporting an EnableAll the user never made.
        b.enableAll.setOnCheckedChangeListener(null)
        b.enableAll.text = partner.switchTitle
        b.enableAll.isChecked = partner.checked
        b.enableAll.setOnCheckedChangeListener { _, checked -> listener?.onAction(EnableAll(checked)) }
        b.description.text = partner.description
        b.sectionTitle.text = partner.sectionTitle
    }
}

/** An IAB vendor. */
internal class PartnerItem(val partner: AdPrefPartner) : TCFItem(ItemPrivonorPartnerBinding::bind) {
    override fun getLayoutId(): Int = R.layout.item_privonor_partner
    override fun getPayload(): Any? = null
    /**
     * A vendor row is identified by partner id, so a toggled vendor with the same id is updated in
     * place rather than removed and reinserted.
     */
    override fun isSameItem(sequencedItem: SequencedItem): Boolean =
        sequencedItem is PartnerItem && sequencedItem.partner.id == partner.id
    override fun isEqualTo(sequencedItem: SequencedItem): Boolean =
        sequencedItem is PartnerItem && sequencedItem.partner == partner

    override fun bind(binding: ViewBinding, payloads: List<Any>) {
        val b = binding as ItemPrivonorPartnerBinding
        // This uses the same detach-then-set order as the header, for the same reason.
        b.consentSwitch.setOnCheckedChangeListener(null)
        b.consentSwitch.text = partner.name
        b.consentSwitch.isChecked = partner.checked
        b.consentSwitch.setOnCheckedChangeListener { _, checked ->
            listener?.onAction(PartnerSwitchChange(partner, checked))
        }
        val legInfo = partner.legInfo
        b.legIntSwitch.setOnCheckedChangeListener(null)
        // Without legInfo the switch is hidden and set to off, because a null legInfo?.checked is
        // not equal to true.
        b.legIntSwitch.visibility = if (legInfo != null) View.VISIBLE else View.GONE
        b.legIntSwitch.text = legInfo?.title
        b.legIntSwitch.isChecked = legInfo?.checked == true
        b.legIntSwitch.setOnCheckedChangeListener { _, checked ->
            listener?.onAction(PartnerLegSwitchChange(partner, checked))
        }
        val policyUrl = partner.policyUrl
        b.privacyPolicy.visibility = if (policyUrl != null) View.VISIBLE else View.GONE
        b.privacyPolicy.text = partner.ppButtonText
        // The listener stays installed while the button is hidden, so it checks the URL captured
        // from this binding before launching it.
        b.privacyPolicy.setOnClickListener {
            if (policyUrl != null) listener?.onAction(NavigateTo(LaunchUrl(policyUrl)))
        }
        b.dataCategories.text = partner.dataCategoriesText
        b.dataCategories.setOnClickListener { listener?.onAction(NavigateTo(DataCategoriesNavigation(partner))) }
    }
}

/** A partner outside the IAB list. */
internal class AdditionalPartnerItem(val partner: AdditionalAdPartner) :
    TCFItem(ItemPrivonorAdditionalPartnerBinding::bind) {
    override fun getLayoutId(): Int = R.layout.item_privonor_additional_partner
    override fun getPayload(): Any? = null
    /**
     * Identity is the key plus the Google flag, so two partners that share a key but differ in
     * isGoogleVendor stay separate rows.
     */
    override fun isSameItem(sequencedItem: SequencedItem): Boolean =
        sequencedItem is AdditionalPartnerItem && sequencedItem.partner.key == partner.key &&
            sequencedItem.partner.isGoogleVendor == partner.isGoogleVendor
    override fun isEqualTo(sequencedItem: SequencedItem): Boolean =
        sequencedItem is AdditionalPartnerItem && sequencedItem.partner == partner

    override fun bind(binding: ViewBinding, payloads: List<Any>) {
        val b = binding as ItemPrivonorAdditionalPartnerBinding
        b.consentSwitch.setOnCheckedChangeListener(null)
        b.consentSwitch.text = partner.name
        b.consentSwitch.isChecked = partner.checked
        // This reports the same PartnerSwitchChange as an IAB vendor row, carrying this row's
        // partner; these rows have no legitimate-interest switch.
        b.consentSwitch.setOnCheckedChangeListener { _, checked ->
            listener?.onAction(PartnerSwitchChange(partner, checked))
        }
        val policyUrl = partner.policyUrl
        b.privacyPolicy.visibility = if (policyUrl != null) View.VISIBLE else View.GONE
        b.privacyPolicy.text = partner.ppButtonText
        b.privacyPolicy.setOnClickListener {
            if (policyUrl != null) listener?.onAction(NavigateTo(LaunchUrl(policyUrl)))
        }
    }
}
