package io.privonor.wave.tcf.ui.partners

/**
 * An entry of the partners list: its id, its key in the model's vendor maps, and whether its
 * switch is on.
 */
sealed class AdPartner {
    abstract val id: Int
    abstract val key: String
    abstract val checked: Boolean
}

/** The enable-all switch at the top of the partners list and the texts around it. */
data class AdHeaderPartner(
    override val checked: Boolean,
    val switchTitle: String,
    val description: String,
    val sectionTitle: String,
) : AdPartner() {
    override val id: Int get() = -1
    override val key: String get() = ""
}

/** The legitimate-interest switch of an IAB vendor that claims it. */
data class LegInfo(
    val checked: Boolean,
    val title: String,
)

/** An IAB vendor of the vendor list. */
data class AdPrefPartner(
    override val id: Int,
    override val key: String,
    val name: String,
    val ppButtonText: String,
    val dataCategoriesText: String,
    val policyUrl: String?,
    override val checked: Boolean,
    val legInfo: LegInfo?,
) : AdPartner()

/** A partner outside the IAB list: an additional vendor or a Google AC vendor. */
data class AdditionalAdPartner(
    override val id: Int,
    override val key: String,
    val name: String,
    val ppButtonText: String,
    val policyUrl: String?,
    override val checked: Boolean,
    val isGoogleVendor: Boolean,
) : AdPartner()

/** The groups of the partners list, in the order they are shown. */
enum class PartnerListItemType {
    Header,
    Partner,
    AdditionalPartner,
}
