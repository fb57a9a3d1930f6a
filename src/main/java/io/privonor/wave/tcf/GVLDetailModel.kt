package io.privonor.wave.tcf

/**
 * A purpose, special purpose, feature or special feature, with the user's choice on it.
 */
data class GVLDetailModel(
    val id: Int,
    val name: String,
    val description: String = "",
    /** The bullet points of the learn-more dialog (the GVL's illustrations). */
    val descriptions: List<String> = emptyList(),
) {
    var consent: Boolean = false
    var legitimateInterest: Boolean = false
}
