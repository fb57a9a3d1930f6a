package io.privonor.wave.tcf.ui

import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.tcf.TCFModel
import io.privonor.wave.util.Logger2
import java.util.Date
import java.util.Locale

internal class TcfGenerator(val sentryReport: SentryReporter) {

    companion object {
        /**
         * Collects the consent choices from the model, encodes them as a TC string and an AC
         * string, and also returns them as plain 0/1 strings. When tcfConfig is null, all five id
         * lists stay empty.
         */
        fun buildTcModel(tcfModel: TCFModel, fcb: Int): TcfConsentData {
            val enabledPurposes: ArrayList<Int> = ArrayList()
            val enabledLegIntPurposes: ArrayList<Int> = ArrayList()
            val enabledSpecialFeatures: ArrayList<Int> = ArrayList()
            val enabledVendors: ArrayList<Int> = ArrayList()
            val enabledLegIntVendors: ArrayList<Int> = ArrayList()

            tcfModel.tcfConfig?.let { tcfConfig ->

                tcfConfig.gvl.purposes.forEach { (_, purpose) ->
                    if (purpose.allowed) {
                        enabledPurposes.add(purpose.id)
                    }
                    if (purpose.legInt) {
                        enabledLegIntPurposes.add(purpose.id)
                    }
                }

                // The special features map is optional. When it is missing, no special feature is
                // enabled.
                tcfConfig.gvl.specialFeatures?.forEach { (_, specialFeature) ->
                    if (specialFeature.allowed) {
                        enabledSpecialFeatures.add(specialFeature.id)
                    }
                }
                tcfConfig.gvl.vendors.forEach { (_, vendor) ->
                    if (vendor.consent) {
                        enabledVendors.add(vendor.id)
                    }
                    if (vendor.legIntConsent) {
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

            val tcModel = io.privonor.forks.iabtcf.encoder.d().apply {
                a = 2
                b = Date()
                c = Date()
                d_3 = 409
                // A null config version is encoded as 0 instead of failing.
                e = tcfModel.config.config_version ?: 0
                f = fcb
                val configLanguage = tcfModel.config.config_language
                // The language code must have exactly as many characters as its bit field holds in
                // CHAR units. Any other length throws IllegalArgumentException before encoding
                // starts.
                require(
                    configLanguage.length ==
                        io.privonor.forks.iabtcf.utils.t.CORE_CONSENT_LANGUAGE.a() / io.privonor.forks.iabtcf.utils.t.CHAR.a()
                ) {
                    "$configLanguage must be length ${2} but is ${configLanguage.length}"
                }
                // Lowercase input is accepted, because only the uppercased form is encoded.
                g = configLanguage.uppercase(Locale.getDefault())
                // Without a GVL, the vendor list and policy versions are written as 0.
                h = tcfModel.tcfConfig?.gvl?.vendorListVersion ?: 0
                k = tcfModel.tcfConfig?.gvl?.tcfPolicyVersion ?: 0
                l = true
                m.a(io.privonor.forks.iabtcf.utils.d.a(enabledSpecialFeatures))
                i.a(io.privonor.forks.iabtcf.utils.d.a(enabledPurposes))
                n.a(io.privonor.forks.iabtcf.utils.d.a(enabledLegIntPurposes))
                // When purpose_one_treatment is missing from the config, it defaults to true.
                o = tcfModel.config.purpose_one_treatment ?: true
                val publisherCountryCode = tcfModel.config.publisher_country_code
                // This is the same length rule as the language code, measured against the
                // publisher country field width.
                require(
                    publisherCountryCode.length ==
                        io.privonor.forks.iabtcf.utils.t.CORE_PUBLISHER_CC.a() / io.privonor.forks.iabtcf.utils.t.CHAR.a()
                ) {
                    "$publisherCountryCode must be length ${2} but is ${publisherCountryCode.length}"
                }
                p = publisherCountryCode.uppercase(Locale.getDefault())
                j.a(io.privonor.forks.iabtcf.utils.d.a(enabledVendors))
                q.a(io.privonor.forks.iabtcf.utils.d.a(enabledLegIntVendors))
            }

            // Version 1 strings are written field by field, any other version goes through the v2 encoder
            val version = tcModel.a
            // Only version 1 is written bit by bit here. Every other version goes through the
            // encoder class.
            val tcAsString = if (version == 1) {
                require(version == 1) { "version must be 1: ${tcModel.a}" }
                val created = tcModel.b
                val lastUpdated = tcModel.c
                val cmpId = tcModel.d_3
                val cmpVersion = tcModel.e
                val consentScreen = tcModel.f
                val consentLanguage = tcModel.g
                val vendorListVersion = tcModel.h
                val purposesAllowed = tcModel.i.a()
                val vendorConsents = tcModel.j.a()
                val bitWriter = io.privonor.forks.iabtcf.encoder.a_2(0)
                bitWriter.a(version, io.privonor.forks.iabtcf.utils.t.V1_VERSION.a())
                // Date.time is in milliseconds, so dividing by 100 gives tenths of a second. For
                // example, 1_000 ms is written as 10.
                bitWriter.a(created.time / 100L, io.privonor.forks.iabtcf.utils.t.V1_CREATED.a())
                bitWriter.a(lastUpdated.time / 100L, io.privonor.forks.iabtcf.utils.t.V1_LAST_UPDATED.a())
                bitWriter.a(cmpId, io.privonor.forks.iabtcf.utils.t.V1_CMP_ID.a())
                bitWriter.a(cmpVersion, io.privonor.forks.iabtcf.utils.t.V1_CMP_VERSION.a())
                bitWriter.a(consentScreen, io.privonor.forks.iabtcf.utils.t.V1_CONSENT_SCREEN.a())
                bitWriter.a(consentLanguage, io.privonor.forks.iabtcf.utils.t.V1_CONSENT_LANGUAGE)
                bitWriter.a(vendorListVersion, io.privonor.forks.iabtcf.utils.t.V1_VENDOR_LIST_VERSION.a())
                bitWriter.a(purposesAllowed, io.privonor.forks.iabtcf.utils.t.V1_PURPOSES_ALLOW.a())
                bitWriter.a(io.privonor.forks.iabtcf.encoder.f().a(vendorConsents).a(true))
                bitWriter.a()
            } else {
                io.privonor.forks.iabtcf.encoder.e(tcModel).a()
            }
            Logger2.log("TCFGenerator#prepareTCFModel: value: $tcAsString")

            val acString = buildString {
                // The AC string stays empty unless there are Google vendors. Example: keys 1 and 3
                // consented and key 5 declined gives "2~1.3~dv.5". Vendors whose consent is null
                // appear in neither list.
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
                tcAsString = tcAsString,
                acString = acString,
                configVersion = tcfModel.config.config_version,
                policyVersion = tcfModel.tcfConfig?.gvl?.tcfPolicyVersion,
                tcfApplies = tcfModel.config.tcf_applies,
                publisherCC = tcfModel.config.publisher_country_code,
                pubPurposesConsent = tcfModel.config.purpose_one_treatment,
                pubVendorsConsent = encodeVendorBits(
                    enabledVendors,
                    tcfModel.tcfConfig?.gvl?.vendors?.values?.maxOf { it.id } ?: 1
                ),
                pubVendorsLITransparency = encodeVendorBits(
                    enabledLegIntVendors,
                    tcfModel.tcfConfig?.gvl?.vendors?.filter { it.value.purposeIds?.isNotEmpty() == true }
                        ?.maxOf { it.value.id } ?: 1
                ),
                pubPurposesParter = encodeVendorBits(
                    enabledPurposes,
                    tcfModel.tcfConfig?.gvl?.purposes?.count() ?: 1
                ),
                pubPurposesLIParter = encodeVendorBits(
                    enabledLegIntPurposes,
                    (tcfModel.tcfConfig?.gvl?.vendors?.values?.flatMap { it.purposeIds ?: emptyList() } ?: emptyList())
                        .toSortedSet().last()
                ),
                pubPurposesSpecialFeatures = encodeVendorBits(
                    enabledSpecialFeatures,
                    tcfModel.tcfConfig?.gvl?.specialFeatures?.count() ?: 1
                ),
                additionalVendors = tcfModel.tcfConfig?.additionalVendors
            )
        }

        /**
         * Position n (1-based) is '1' when id n is in the list. Example: ids [1, 3] with a max of
         * 4 give "1010". Ids above the max are dropped, and a max below 1 yields "".
         */
        fun encodeVendorBits(consentI: ArrayList<Int>, maxVendorId: Int) = (1..maxVendorId).map { vendorId ->
            if (consentI.contains(vendorId)) "1" else "0"
        }.joinToString("")
    }
}
