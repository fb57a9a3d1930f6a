/*
 * Loads stored consent into the consent manager's TCF model, then notifies the manager's
 * listeners. Legitimate-interest flags first get defaults from the vendor list. A stored TC string
 * then sets the purpose, special feature and vendor flags, a stored map sets additional vendors,
 * and a stored additional-consent string sets Google vendors. The model is assigned and
 * pendingUpdate is set before the listeners run, so they see the finished state.
 */
package io.privonor.wave.tcf.ui

import com.iabtcf.decoder.DecoderOption
import com.iabtcf.decoder.TCString
import com.iabtcf.exceptions.UnsupportedVersionException
import com.iabtcf.utils.BitReader
import com.iabtcf.utils.FieldDefs
import java.util.Base64
import io.privonor.wave.util.TcfConstant
import java.util.EnumSet

class ConsentInitializer(private val owner: TcfViewModel) : () -> Unit {

    override fun invoke() {
        // Added before the early return, so it stays registered even when no model exists.
        owner.consentManager.listeners.add(ConsentTextBuilder(owner))

        // With no model, nothing below runs and no listener is called.
        val model =
                owner.consentManager.tcfRepository.tcfModel.get()
                        ?: return

        // By default, legIntPurposes [2, 7] gives true and null or empty gives false; a stored TC
        // string overrides this below.
        model.tcfConfig?.gvl?.vendors?.values?.forEach { it.legitimateInterest = !it.legIntPurposes.isNullOrEmpty() }
        model.tcfConfig?.gvl?.purposes?.values?.forEach {
            // True when any vendor lists this purpose id in legIntPurposes; with no vendors map
            // the filter yields null, which gives false.
            it.legitimateInterest =
                    !model
                            .tcfConfig
                            ?.gvl
                            ?.vendors
                            ?.filterValues { v -> v.legIntPurposes?.contains(it.id) == true }
                            .isNullOrEmpty()
        }

        val rawTCString =
                owner.consentManager.tcfRepository.pref.prefs.getString(TcfConstant.TCString.key, null)

        if (!rawTCString.isNullOrEmpty()) {
            val decoderFeatures = EnumSet.noneOf(DecoderOption::class.java)
            // Keeps the part before the first dot, e.g. "AAA.BBB" gives "AAA".
            val coreString = rawTCString.split(".").dropLastWhile { it.isEmpty() }[0]
            val bitReader = BitReader(Base64.getUrlDecoder().decode(coreString))
            val coreVersion = bitReader.readBits6(FieldDefs.CORE_VERSION).toInt()

            val tcString =
                    when (coreVersion) {
                        1 -> {
                            TCString.decode(rawTCString)
                        }
                        2 -> {
                            // The library reads the core and the extra segments itself; asked
                            // for lazily, so the step below decides as before.
                            val v2Decoder = TCString.decode(rawTCString, DecoderOption.LAZY)
                            // unless LAZY is requested, touch every segment up front via hashCode()
                            if (!decoderFeatures.contains(DecoderOption.LAZY)) {
                                v2Decoder.hashCode()
                            }
                            v2Decoder
                        }
                        else -> throw UnsupportedVersionException("Version ${coreVersion}is unsupported yet")
                    }

            val additionalVendorConsents = owner.consentManager.tcfRepository.pref.additionalVendors

            // Each flag is true only if the id occurs in the bit set, e.g. purposesConsent {1, 3}
            // sets purpose 3 true and purpose 2 false.
            model.tcfConfig?.gvl?.purposes?.values?.forEach { purpose ->
                val bitVec = tcString.purposesConsent
                val find = bitVec.asSequence().find { it == purpose.id }
                purpose.consent = find != null
            }

            model.tcfConfig?.gvl?.specialFeatures?.values?.forEach { specialFeature ->
                val bitVec = tcString.specialFeatureOptIns
                val find = bitVec.asSequence().find { it == specialFeature.id }
                specialFeature.consent = find != null
            }

            model.tcfConfig?.gvl?.purposes?.values?.forEach { purpose ->
                val bitVec = tcString.purposesLITransparency
                val find = bitVec.asSequence().find { it == purpose.id }
                purpose.legitimateInterest = find != null
            }

            model.tcfConfig?.gvl?.vendors?.values?.forEach { vendor ->
                val bitVec = tcString.vendorConsent
                val find = bitVec.asSequence().find { it == vendor.id }
                vendor.consent = find != null
            }

            model.tcfConfig?.gvl?.vendors?.values?.forEach { vendor ->
                val bitVec = tcString.vendorLegitimateInterest
                val find = bitVec.asSequence().find { it == vendor.id }
                vendor.legitimateInterest = find != null
            }

            // Consent here comes from the stored map, not the TC string, and ids missing from the map
            // count as not given.
            model.tcfConfig?.additionalVendors?.values?.forEach {
                val selected = additionalVendorConsents[it.id] == true

                it.consent = selected
            }
        }

        val googleRawConsent =
                owner.consentManager.tcfRepository.pref.prefs.getString(TcfConstant.GoogleAdditionalConsent.key, null)

        if (!googleRawConsent.isNullOrEmpty()) {
            // Only ids in the segment at index 1 get consent, and ids in every later segment are
            // set to false; segment 0 is the spec version ("2"), not a vendor id. Non-numeric
            // tokens and unknown ids are skipped.
            val parts = googleRawConsent.split("~")
            parts.withIndex().drop(1).forEach { (i, segment) ->
                val vendorIds = segment.split(".")
                vendorIds.forEach {
                    val id: Int = it.toIntOrNull() ?: return@forEach
                    // googleVendors is keyed by string, so "07" parses to 7 and looks up "7".
                    val vendor = model.tcfConfig?.googleVendors?.get(id.toString()) ?: return@forEach
                    // Later segments run after index 1, so an id listed in both ends up false;
                    // e.g. "2~7.12~40" sets 7 and 12 true and 40 false.
                    vendor.consent = i == 1
                }
            }
        }

        // pendingUpdate uses contains, so an empty stored string counts even though it was not
        // decoded.
        owner.consentManager.model = model

        // true once a TC string has been stored
        owner.consentManager.pendingUpdate =
                owner.consentManager.tcfRepository.pref.prefs.contains(TcfConstant.TCString.key)

        owner.consentManager.listeners.forEach { it() }
    }
}
