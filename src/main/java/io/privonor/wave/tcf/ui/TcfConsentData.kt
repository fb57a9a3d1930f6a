/*
 * An immutable value holding the TC and AC consent strings, TCF settings, bit strings of the
 * enabled choices and the additional vendors for one consent state. As a data class it gets
 * equality and copy, which compare and copy all thirteen fields.
 */
package io.privonor.wave.tcf.ui

import io.privonor.wave.tcf.AdditionalVendor

/**
 * The two consent strings and the five bit strings are non-null; the other fields are nullable and
 * may be absent.
 */
data class TcfConsentData(
    val tcString: String,
    val acString: String,
    val configVersion: Int?,
    val tcfPolicyVersion: Int?,
    val tcfApplies: Boolean?,
    val publisherCountryCode: String?,
    val purposeOneTreatment: Boolean?,
    val enabledVendorsBit: String,
    val enabledLegIntVendorsBit: String,
    val enabledPurposesBit: String,
    val enabledLegIntPurposesBit: String,
    val enabledSpecialFeaturesBit: String,
    val additionalVendors: Map<String, AdditionalVendor>?
) {
    /**
     * Prints every field, including both consent strings, under the label PrivonorTCFModel rather
     * than the class name.
     */
    override fun toString(): String {
        // Null fields print as the text null, for example tcfApplies=null.
        return "PrivonorTCFModel(tcString=$tcString, acString=$acString, " +
                "configVersion=$configVersion, tcfPolicyVersion=$tcfPolicyVersion, " +
                "tcfApplies=$tcfApplies, publisherCountryCode=$publisherCountryCode, " +
                "purposeOneTreatment=$purposeOneTreatment, " +
                "enabledVendorsBit=$enabledVendorsBit, enabledLegIntVendorsBit=$enabledLegIntVendorsBit, " +
                "enabledPurposesBit=$enabledPurposesBit, " +
                "enabledLegIntPurposesBit=$enabledLegIntPurposesBit, enabledSpecialFeaturesBit=$enabledSpecialFeaturesBit, " +
                "additionalVendors=$additionalVendors" +
                ")"
    }
}
