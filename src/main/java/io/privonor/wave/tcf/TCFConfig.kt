package io.privonor.wave.tcf

/**
 * The JSON behind Config.tcf.config_url: the global vendor list, the partners outside it (additional
 * and Google AC vendors, keyed by their id as text) and the layer-1 text.
 */
data class TCFConfig(
    val gvl: GVLModel,
    val additionalVendors: Map<String, AdditionalVendor> = emptyMap(),
    val googleVendors: Map<String, GoogleVendor> = emptyMap(),
    val consentText: String? = null,
)
