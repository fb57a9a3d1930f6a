package io.privonor.wave.tcf

import com.squareup.moshi.Json

/**
 * A partner outside the IAB list; its choice is stored apart from the TC string
 * (io.privonor_ADDITIONAL_VENDORS_CONSENTS). Google AC vendors without a TCF id are shown as these.
 */
data class AdditionalVendor(
    val id: Int,
    val name: String,
    val policyUrl: String? = null,
    var consent: Boolean = false,
    val isGoogleVendor: Boolean = false,
    /** Excluded vendors are listed but their choice is not stored. */
    val excluded: Boolean = false,
)

/**
 * A Google Additional Consent vendor. consent is null while the vendor is in neither list of the
 * stored AC string; tcfVendorId is set for vendors that are also in the IAB list.
 */
data class GoogleVendor(
    val id: Int,
    val name: String,
    val policyUrl: String? = null,
    var consent: Boolean? = null,
    val tcfVendorId: Int? = null,
) {
    @Json(ignore = true)
    var consented: Boolean
        get() = consent == true
        set(value) { consent = value }
}
