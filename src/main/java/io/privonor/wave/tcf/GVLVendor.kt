package io.privonor.wave.tcf

import com.squareup.moshi.Json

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

    @Json(ignore = true)
    var consented: Boolean
        get() = consent
        set(value) { consent = value }
    @Json(ignore = true)
    var legIntConsent: Boolean
        get() = legitimateInterest
        set(value) { legitimateInterest = value }
    @Json(ignore = true)
    var legitimateInterestConsent: Boolean
        get() = legitimateInterest
        set(value) { legitimateInterest = value }
}

/** A data category of the vendor list (what vendors declare they collect). */
data class GVLDataCategory(
    val id: Int,
    val name: String,
    val description: String = "",
)
