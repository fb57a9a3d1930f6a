package io.privonor.wave.tcf

/**
 * The IAB global vendor list as the config carries it; each map is keyed by the entry's id as text.
 */
data class GVLModel(
    val vendorListVersion: Int = 0,
    val tcfPolicyVersion: Int = 0,
    val purposes: Map<String, GVLDetailModel> = emptyMap(),
    val specialPurposes: Map<String, GVLDetailModel>? = null,
    val features: Map<String, GVLDetailModel>? = null,
    val specialFeatures: Map<String, GVLDetailModel>? = null,
    val vendors: Map<String, GVLVendor> = emptyMap(),
    val dataCategories: Map<String, GVLDataCategory>? = null,
) {
    fun getDetails(category: ConsentCategory): Map<String, GVLDetailModel>? = when (category) {
        ConsentCategory.PURPOSES -> purposes
        ConsentCategory.SPECIAL_PURPOSES -> specialPurposes
        ConsentCategory.FEATURES -> features
        ConsentCategory.SPECIAL_FEATURES -> specialFeatures
    }
}
