package io.privonor.wave.internal

import io.privonor.wave.repo.SharedPrefsStore

internal class PrivacyPreferenceStore(
    val sharedPrefRepository: SharedPrefsStore,
) {
    val keys = LinkedHashSet<String>()
    /**
     * A missing key yields null, so the false default passed to getBoolean only applies when the
     * key exists. The same rule holds for Coppa and HasUserConsent.
     */
    var DoNotSell: Boolean? = if (sharedPrefRepository.preferences.contains("io.privonor.wave.DO_NOT_SELL_PREFERENCE")) sharedPrefRepository.preferences.getBoolean(
        "io.privonor.wave.DO_NOT_SELL_PREFERENCE",
        false
    ) else null
    var Coppa: Boolean? = if (sharedPrefRepository.preferences.contains("io.privonor.wave.COPPA_PREFERENCE")) sharedPrefRepository.preferences.getBoolean(
        "io.privonor.wave.COPPA_PREFERENCE",
        false
    ) else null
    var HasUserConsent: Boolean? = if (sharedPrefRepository.preferences.contains("io.privonor.wave.HAS_USER_CONSENT_PREFERENCE")) sharedPrefRepository.preferences.getBoolean(
        "io.privonor.wave.HAS_USER_CONSENT_PREFERENCE",
        false
    ) else null

    /*
     * The names the ad request and the public setters use. Setting one also stores it, so the
     * choice outlives the process; null removes the stored value.
     */
    @get:JvmName("getDoNotSellPreference")
    @set:JvmName("setDoNotSellPreference")
    var doNotSell: Boolean?
        get() = DoNotSell
        set(value) {
            DoNotSell = value
            store("io.privonor.wave.DO_NOT_SELL_PREFERENCE", value)
        }
    @get:JvmName("getCoppaPreference")
    @set:JvmName("setCoppaPreference")
    var coppa: Boolean?
        get() = Coppa
        set(value) {
            Coppa = value
            store("io.privonor.wave.COPPA_PREFERENCE", value)
        }
    @get:JvmName("getHasUserConsentPreference")
    @set:JvmName("setHasUserConsentPreference")
    var hasUserConsent: Boolean?
        get() = HasUserConsent
        set(value) {
            HasUserConsent = value
            store("io.privonor.wave.HAS_USER_CONSENT_PREFERENCE", value)
        }

    /** The three flags as the mediation adapters are told them. */
    fun toPrivacyPreference() = PrivacyPreference(DoNotSell, Coppa, HasUserConsent)

    private fun store(key: String, value: Boolean?) {
        if (value == null) sharedPrefRepository.remove(key) else sharedPrefRepository.putBoolean(key, value)
    }
}
