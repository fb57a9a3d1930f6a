/*
 * Collects the enabled ids from the model's vendor list config and encodes them with the IAB TCF
 * library into a TC string. It also builds an additional-consent string from the Google vendors
 * and turns each id list into a "0"/"1" string through encodeVendorBits. Everything goes back in
 * one TcfConsentData. No state is kept between calls, so each call reads the model afresh.
 */
package io.privonor.wave.tcf.ui

import com.iabtcf.encoder.TCStringEncoder
import com.iabtcf.utils.BitSetIntIterable
import com.iabtcf.utils.FieldDefs
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.tcf.TCFModel
import io.privonor.wave.util.Logger2
import io.privonor.wave.util.TcfConstant
import java.time.Instant
import java.util.Locale

class TcfGenerator(val sentryReport: SentryReporter) {

    companion object {
        /**
         * If tcfConfig is null, all five lists stay empty, the version fields encode as 0 and each
         * bit string falls back to length 1, which is "0". A language or country code of the wrong
         * length throws IllegalArgumentException before anything is returned.
         */
        fun buildTcModel(tcfModel: TCFModel, consentScreen: Int): TcfConsentData {
            val enabledPurposes: ArrayList<Int> = ArrayList()
            val enabledLegIntPurposes: ArrayList<Int> = ArrayList()
            val enabledSpecialFeatures: ArrayList<Int> = ArrayList()
            val enabledVendors: ArrayList<Int> = ArrayList()
            val enabledLegIntVendors: ArrayList<Int> = ArrayList()

            // Ids are added in map iteration order, not sorted. That is fine, because the encoder
            // takes bit sets and encodeVendorBits only tests membership.
            tcfModel.tcfConfig?.let { tcfConfig ->

                tcfConfig.gvl.purposes.forEach { (_, purpose) ->
                    if (purpose.consent) {
                        enabledPurposes.add(purpose.id)
                    }
                    if (purpose.legitimateInterest) {
                        enabledLegIntPurposes.add(purpose.id)
                    }
                }

                tcfConfig.gvl.specialFeatures?.forEach { (_, specialFeature) ->
                    if (specialFeature.consent) {
                        enabledSpecialFeatures.add(specialFeature.id)
                    }
                }
                tcfConfig.gvl.vendors.forEach { (_, vendor) ->
                    if (vendor.consent) {
                        enabledVendors.add(vendor.id)
                    }
                    if (vendor.legitimateInterest) {
                        enabledLegIntVendors.add(vendor.id)
                    }
                }
            }
            Logger2.log(
                """
            TCFGenerator#prepareTCFModel:
             enabledPurposes: ${enabledPurposes}
             enabledLegInPurposes: ${enabledLegIntPurposes}
             enabledSpecialFeatures: ${enabledSpecialFeatures}
             enabledVendors: ${enabledVendors}
             enabledLegIntVendors: ${enabledLegIntVendors}
        """
            )

            val encoder = TCStringEncoder.newBuilder().apply {
                version(TcfConstant.TC_STRING_VERSION)
                created(Instant.now())
                lastUpdated(Instant.now())
                cmpId(TcfConstant.CMP_PRIVONOR_ID)
                cmpVersion(tcfModel.tcfData.config_version ?: 0)
                consentScreen(consentScreen)
                val configLanguage = tcfModel.tcfData.config_language
                // The expected length is the field's bit width divided by the bits per character,
                // and the message gives it as 2. "en" passes and is upper-cased to "EN", while
                // "eng" throws.
                require(
                    configLanguage.length ==
                        FieldDefs.CORE_CONSENT_LANGUAGE.length / FieldDefs.CHAR.length
                ) {
                    "$configLanguage must be length ${2} but is ${configLanguage.length}"
                }
                consentLanguage(configLanguage.uppercase(Locale.ROOT))
                // Without a config, the vendor list and policy versions are written as 0.
                vendorListVersion(tcfModel.tcfConfig?.gvl?.vendorListVersion ?: 0)
                tcfPolicyVersion(tcfModel.tcfConfig?.gvl?.tcfPolicyVersion ?: 0)
                isServiceSpecific(true)
                addSpecialFeatureOptIns(BitSetIntIterable.from(enabledSpecialFeatures))
                addPurposesConsent(BitSetIntIterable.from(enabledPurposes))
                addPurposesLITransparency(BitSetIntIterable.from(enabledLegIntPurposes))
                // A null purpose_one_treatment is encoded as true.
                purposeOneTreatment(tcfModel.tcfData.purpose_one_treatment ?: true)
                val publisherCountryCode = tcfModel.tcfData.publisher_country_code
                require(
                    publisherCountryCode.length ==
                        FieldDefs.CORE_PUBLISHER_CC.length / FieldDefs.CHAR.length
                ) {
                    "$publisherCountryCode must be length ${2} but is ${publisherCountryCode.length}"
                }
                publisherCC(publisherCountryCode.uppercase(Locale.ROOT))
                addVendorConsent(BitSetIntIterable.from(enabledVendors))
                addVendorLegitimateInterest(BitSetIntIterable.from(enabledLegIntVendors))
            }

            // The library's encoder writes version 1 and version 2 strings alike.
            val tcAsString = encoder.encode()
            Logger2.log("TCFGenerator#prepareTCFModel: value: $tcAsString")

            // The string is empty when googleVendors is null or empty. With keys 7 and 3 consented
            // and 5 refused, the result is "2~3.7~dv.5". With none consented it is "2~~dv.5".
            // Vendors whose consent is null appear in neither list.
            val acString = buildString {
                if (tcfModel.tcfConfig?.googleVendors?.isNotEmpty() == true) {
                    append("2~")
                        .append(
                            tcfModel.tcfConfig?.googleVendors?.filter { it.value.consent == true }?.keys?.sorted()
                                ?.joinToString(".")
                        )
                        .append("~dv.")
                        .append(
                            tcfModel.tcfConfig?.googleVendors?.filter { it.value.consent == false }?.keys?.sorted()
                                ?.joinToString(".")
                        )
                }
            }
            Logger2.log("TCFGenerator#generateTcString: acString: $acString")

            return TcfConsentData(
                tcString = tcAsString,
                acString = acString,
                configVersion = tcfModel.tcfData.config_version,
                tcfPolicyVersion = tcfModel.tcfConfig?.gvl?.tcfPolicyVersion,
                tcfApplies = tcfModel.tcfData.tcf_applies,
                publisherCountryCode = tcfModel.tcfData.publisher_country_code,
                purposeOneTreatment = tcfModel.tcfData.purpose_one_treatment,
                enabledVendorsBit = encodeVendorBits(
                    enabledVendors,
                    tcfModel.tcfConfig?.gvl?.vendors?.values?.maxOfOrNull { it.id } ?: 1
                ),
                enabledLegIntVendorsBit = encodeVendorBits(
                    enabledLegIntVendors,
                    tcfModel.tcfConfig?.gvl?.vendors?.filter { it.value.purposeIds?.isNotEmpty() == true }
                        ?.maxOfOrNull { it.value.id } ?: 1
                ),
                enabledPurposesBit = encodeVendorBits(
                    enabledPurposes,
                    tcfModel.tcfConfig?.gvl?.purposes?.count() ?: 1
                ),
                enabledLegIntPurposesBit = encodeVendorBits(
                    enabledLegIntPurposes,
                    (tcfModel.tcfConfig?.gvl?.vendors?.values?.flatMap { it.purposeIds ?: emptyList() } ?: emptyList())
                        // Without a vendor list (config_url failed) this is 1, as above, instead of
                        // an exception that would leave the choice unsaved.
                        .toSortedSet().lastOrNull() ?: 1
                ),
                enabledSpecialFeaturesBit = encodeVendorBits(
                    enabledSpecialFeatures,
                    tcfModel.tcfConfig?.gvl?.specialFeatures?.count() ?: 1
                ),
                additionalVendors = tcfModel.tcfConfig?.additionalVendors
            )
        }

        /**
         * The result is one character per id from 1 to maxVendorId, "1" where the id is enabled.
         * For example, [2, 4] with max 5 gives "01010". Ids outside the range are ignored. A max
         * below 1 gives an empty range and returns "". contains is a linear scan of the list for
         * each position.
         */
        fun encodeVendorBits(enabledIds: ArrayList<Int>, maxVendorId: Int) = (1..maxVendorId).map { vendorId ->
            if (enabledIds.contains(vendorId)) "1" else "0"
        }.joinToString("")
    }
}
