package io.privonor.wave.tcf.ui

import com.iabtcf.decoder.DecoderOption as DecoderFeature
import com.iabtcf.decoder.TCString
import com.iabtcf.exceptions.UnsupportedVersionException
import com.iabtcf.utils.BitReader
import com.iabtcf.utils.FieldDefs as TcfField
import com.iabtcf.utils.IntIterable as BitVector
import java.util.Base64
import io.privonor.wave.util.TcfConstant
import java.util.EnumSet

/**
 * Loads the stored TC string and the additional-consent string into the cached model, then
 * publishes it and notifies listeners.
 */
class ConsentInitializer(private val owner: TcfViewModel) : () -> Unit {

    override fun invoke() {
        // Added before the early return, so the builder is registered even when no model exists;
        // each call adds another one.
        owner.tcfLoader.listeners.add(ConsentTextBuilder(owner))

        val tcMdl =
                owner.tcfLoader.tcfRepository.tcfModel.get()
                        ?: return

        // Defaults derived from the vendor list; a stored TC string overwrites them below.
        tcMdl.tcfConfig?.gvl?.vendors?.values?.forEach { it.legitimateInterest = !it.legIntPurposes.isNullOrEmpty() }
        // A purpose counts as legitimate interest when at least one vendor lists its id in
        // legIntPurposes.
        tcMdl.tcfConfig?.gvl?.purposes?.values?.forEach {
            it.legitimateInterest =
                    !tcMdl
                            .tcfConfig
                            ?.gvl
                            ?.vendors
                            ?.filterValues { v -> v.legIntPurposes?.contains(it.id) == true }
                            .isNullOrEmpty()
        }

        val rawTCString =
                owner.tcfLoader.tcfRepository.pref.preferences().getString(TcfConstant.TCString.key, null)

        if (!rawTCString.isNullOrEmpty()) {
            // Always empty here, so the LAZY check below never skips the eager hashCode call.
            val decoderFeatures = EnumSet.noneOf(DecoderFeature::class.java)
            // Segments are separated by dots, so "A.B" gives core "A" and one extra segment "B";
            // trailing empty segments are dropped.
            val coreString = rawTCString.split(".").dropLastWhile { it.isEmpty() }[0]
            val bitReader = BitReader(Base64.getUrlDecoder().decode(coreString))
            // The version field picks the decoder, and any value other than 1 or 2 throws.
            val coreV = bitReader.readBits6(TcfField.CORE_VERSION).toInt()

            val svd =
                    when (coreV) {
                        1 -> {
                            TCString.decode(rawTCString)
                        }
                        2 -> {
                            // The library reads the core and the extra segments itself; asked
                            // for lazily, so the step below decides as before.
                            val v2Decoder = TCString.decode(rawTCString, DecoderFeature.LAZY)
                            // unless LAZY is requested, touch every segment up front via hashCode()
                            if (!decoderFeatures.contains(DecoderFeature.LAZY)) {
                                v2Decoder.hashCode()
                            }
                            v2Decoder
                        }
                        else -> throw UnsupportedVersionException("Version ${coreV}is unsupported yet")
                    }

            val additionalVendorConsents = owner.tcfLoader.tcfRepository.pref.consentMap()

            // An id is marked only if the decoded bit set yields it, so ids missing from the
            // string become false.
            tcMdl.tcfConfig?.gvl?.purposes?.values?.forEach { tcfMdl ->
                val bitVec = svd.purposesConsent as BitVector
                val find = bitVec.asSequence().find { it == tcfMdl.id }
                tcfMdl.consent = find != null
            }

            tcMdl.tcfConfig?.gvl?.specialFeatures?.values?.forEach { tcfMdl ->
                val bitVec = svd.specialFeatureOptIns as BitVector
                val find = bitVec.asSequence().find { it == tcfMdl.id }
                tcfMdl.consent = find != null
            }

            tcMdl.tcfConfig?.gvl?.purposes?.values?.forEach { tcMdl ->
                val bitVec = svd.purposesLITransparency as BitVector
                val find = bitVec.asSequence().find { it == tcMdl.id }
                tcMdl.legitimateInterest = find != null
            }

            tcMdl.tcfConfig?.gvl?.vendors?.values?.forEach { tcMdl ->
                val bitVec = svd.vendorConsent as BitVector
                val find = bitVec.asSequence().find { it == tcMdl.id }
                tcMdl.consent = find != null
            }

            tcMdl.tcfConfig?.gvl?.vendors?.values?.forEach { tcMdl ->
                val bitVec = svd.vendorLegitimateInterest as BitVector
                val find = bitVec.asSequence().find { it == tcMdl.id }
                tcMdl.legitimateInterest = find != null
            }

            // Consent here comes from consentMap, not the TC string, and ids missing from the map
            // count as not given.
            tcMdl.tcfConfig?.additionalVendors?.values?.forEach {
                val selected = additionalVendorConsents[it.id] == true

                it.consent = selected
            }
        }

        val googleRawConsent =
                owner.tcfLoader.tcfRepository.pref.preferences().getString(TcfConstant.GoogleAdditionalConsent.key, null)

        if (!googleRawConsent.isNullOrEmpty()) {
            // Only ids in the segment at index 1 get consent, and ids in every later segment are
            // set to false; segment 0 is the spec version ("2"), not a vendor id. Non-numeric
            // tokens and unknown ids are skipped.
            val parts = googleRawConsent.split("~")
            parts.withIndex().drop(1).forEach { (i, c) ->
                val partitions1 = c.split(".")
                partitions1.forEach {
                    val id: Int = it.toIntOrNull() ?: return@forEach
                    val vendor = tcMdl.tcfConfig?.googleVendors?.get(id.toString()) ?: return@forEach
                    vendor.consent = i == 1
                }
            }
        }

        // Published only after every flag is set, so listeners never see a partly updated model.
        owner.tcfLoader.model = tcMdl

        // true once a TC string has been stored
        owner.tcfLoader.pendingUpdate =
                owner.tcfLoader.tcfRepository.pref.preferences().contains(TcfConstant.TCString.key)

        owner.tcfLoader.listeners.forEach { it() }
    }
}
