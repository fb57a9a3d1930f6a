package io.privonor.wave.tcf

import com.squareup.moshi.Json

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
    /** The key the id comparators sort by. */
    @JvmField
    val a: Int = id

    var consent: Boolean = false
    var legitimateInterest: Boolean = false

    // The other names the flags are read and written under; each is the flag above.
    @Json(ignore = true)
    var allowed: Boolean
        get() = consent
        set(value) { consent = value }
    @Json(ignore = true)
    var consented: Boolean
        get() = consent
        set(value) { consent = value }
    @Json(ignore = true)
    var legInt: Boolean
        get() = legitimateInterest
        set(value) { legitimateInterest = value }
    @Json(ignore = true)
    var legIntConsent: Boolean
        get() = legitimateInterest
        set(value) { legitimateInterest = value }
}
