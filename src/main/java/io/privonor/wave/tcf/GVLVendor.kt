package io.privonor.wave.tcf

/**
 * An IAB vendor of the global vendor list, with the user's choices on it.
 */
data class GVLVendor(
    val id: Int,
    val name: String,
    /** The purposes the vendor asks consent for. */
    val purposeIds: List<Int>? = null,
    val legIntPurposes: List<Int>? = null,
    val specialFeatures: List<Int>? = null,
    val dataDeclaration: List<Int>? = null,
    val policyUrl: String? = null,
) {
    var consent: Boolean = false
    var legitimateInterest: Boolean = false
}

/** A data category of the vendor list (what vendors declare they collect). */
data class GVLDataCategory(
    val id: Int,
    val name: String,
    val description: String = "",
)
