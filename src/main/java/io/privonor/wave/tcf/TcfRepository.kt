/*
 * Holds the TCF state shared by the config, event and UI code: atomic flags and the current
 * TCFModel in memory, plus the prefs store that receives the IAB keys. ConfigHandler fills
 * tcfModel and the availability flags, and isConsentRequired and hasConsent read them. saveTcModel
 * writes the outcome of a user's choice into the IAB keys.
 */
package io.privonor.wave.tcf

import androidx.core.content.edit
import io.privonor.wave.internal.WaveLifecycle
import io.privonor.wave.internal.JsonHelper
import io.privonor.wave.internal.ManifestConfig
import io.privonor.wave.network.HttpCaller
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.tcf.ui.TcfConsentData
import io.privonor.wave.util.TcfConstant

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class TcfRepository(
    val pref: TcfSharedPrefRepo,
    val httpCall: HttpCaller,
    val sentryReport: SentryReporter,
    val waveLifecycle: WaveLifecycle,
    val privonorManifest: ManifestConfig,
    val jsonHelper: JsonHelper
) {
    var isUpdating = false
        private set

    /**
     * Until ConfigHandler sets them, the defaults are: not disabled, button visible, CMP available
     * and no updated consent screen needed.
     */
    val isDisabled: AtomicBoolean = AtomicBoolean(false)
    val adPrefsButtonVisible: AtomicBoolean = AtomicBoolean(true)
    val cmpAvailable: AtomicBoolean = AtomicBoolean(true)
    val needsUpdatedConsentScreen: AtomicBoolean = AtomicBoolean(false)

    val tcfModel: AtomicReference<TCFModel?> = AtomicReference(null)

    /** Set once SdkInitAction has restored the stored TCF state. */
    var initialized = false

    /**
     * The consent the host passed to initialize, else the manifest default; null when neither
     * says.
     */
    val userConsent: AtomicReference<Boolean?> = AtomicReference(null)

    /** Consent applies here and the user has made a choice that the ad preferences can change. */
    val hasConsent: Boolean
        get() = isConsentRequired() && !pref.prefs.getString(TcfConstant.TCString.key, null).isNullOrEmpty()

    /**
     * Consent is required only when the CMP is available, it is not disabled, a model is loaded,
     * TCF applies to it and it has a publisher country code. Before the config arrives tcfModel is
     * null, so the result is false.
     */
    fun isConsentRequired(): Boolean {
        if (cmpAvailable.get() && isDisabled.get().not()) {
            val model = tcfModel.get()
            return model != null
                    && model.tcfData.tcf_applies == true
                    && model.tcfData.publisher_country_code.isNullOrEmpty().not()
        }
        return false
    }

    fun saveTcModel(consentData: TcfConsentData) {
        try {
            val tcString = consentData.tcString
            // The TC string is written through a direct edit and the other keys through putValue.
            // putValue writes nothing for a null value, so a missing field leaves the earlier
            // stored value in place.
            pref.prefs.edit {
                putString(TcfConstant.TCString.key, tcString)
            }
            pref.putValue(
                key = TcfConstant.CmpSdkID,
                value = TcfConstant.CMP_PRIVONOR_ID
            )
            pref.putValue(
                key = TcfConstant.CmpSdkVersion,
                value = consentData.configVersion
            )
            pref.putValue(
                key = TcfConstant.PolicyVersion,
                value = consentData.tcfPolicyVersion
            )
            // Booleans become IAB ints through compareTo(false): true gives 1 and false gives 0.
            // GdprApplies is left untouched when tcfApplies is null.
            consentData.tcfApplies?.let { tcfApplies ->
                pref.putValue(
                    key = TcfConstant.GdprApplies,
                    value = tcfApplies.compareTo(false)
                )
            }
            pref.putValue(
                key = TcfConstant.PublisherCC,
                value = consentData.publisherCountryCode
            )
            // A null purposeOneTreatment is written as 0.
            pref.putValue(
                key = TcfConstant.PurposeOneTreatment,
                value = (consentData.purposeOneTreatment ?: false).compareTo(false)
            )
            // UseNonStandardTexts is written as 0 on every save.
            pref.putValue(
                key = TcfConstant.UseNonStandardTexts,
                value = 0
            )
            pref.putValue(
                key = TcfConstant.VendorConsents,
                value = consentData.enabledVendorsBit
            )
            pref.putValue(
                key = TcfConstant.VendorLegitimateInterests,
                value = consentData.enabledLegIntVendorsBit
            )
            pref.putValue(
                key = TcfConstant.PurposeConsents,
                value = consentData.enabledPurposesBit
            )
            pref.putValue(
                key = TcfConstant.PurposeLegitimateInterests,
                value = consentData.enabledLegIntPurposesBit
            )
            pref.putValue(
                key = TcfConstant.SpecialFeaturesOptIns,
                value = consentData.enabledSpecialFeaturesBit
            )
            pref.putValue(
                key = TcfConstant.GoogleAdditionalConsent,
                value = consentData.acString
            )

            pref.saveAdditionalVendors(consentData.additionalVendors)
            // The user has answered the current config version, so the gate stops asking until a
            // new version arrives (ConfigHandler sets the flag again then).
            needsUpdatedConsentScreen.set(false)
            pref.setNeedToShowUpdatedConsentScreen(false)
        } catch (e: Exception) {
            // A throw stops the remaining writes. Keys written before it stay updated, and the
            // consent-screen flag is not cleared.
            sentryReport.sendWithDefaults(
                "CMP_FAILED_TO_SAVE_TCSTRING",
                e,
                null
            )
        }
    }
}
