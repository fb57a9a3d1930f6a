package io.privonor.wave.internal

import io.privonor.wave.repo.SharedPrefsStore

internal class PrivacyPreferenceStore(
    val sharedPrefRepository: SharedPrefsStore,
) {
    val keys = LinkedHashSet<String>()
    /**
     * A missing key yields null, so the false default passed to getBoolean only applies when the
     * key exists. The same rule holds for coppaValue and hasUserConsentValue.
     */
    var doNotSellValue: Boolean? = if (sharedPrefRepository.preferences.contains("io.privonor.wave.DO_NOT_SELL_PREFERENCE")) sharedPrefRepository.preferences.getBoolean(
        "io.privonor.wave.DO_NOT_SELL_PREFERENCE",
        false
    ) else null
    var coppaValue: Boolean? = if (sharedPrefRepository.preferences.contains("io.privonor.wave.COPPA_PREFERENCE")) sharedPrefRepository.preferences.getBoolean(
        "io.privonor.wave.COPPA_PREFERENCE",
        false
    ) else null
    var hasUserConsentValue: Boolean? = if (sharedPrefRepository.preferences.contains("io.privonor.wave.HAS_USER_CONSENT_PREFERENCE")) sharedPrefRepository.preferences.getBoolean(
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
        get() = doNotSellValue
        set(value) {
            doNotSellValue = value
            store("io.privonor.wave.DO_NOT_SELL_PREFERENCE", value)
        }
    @get:JvmName("getCoppaPreference")
    @set:JvmName("setCoppaPreference")
    var coppa: Boolean?
        get() = coppaValue
        set(value) {
            coppaValue = value
            store("io.privonor.wave.COPPA_PREFERENCE", value)
        }
    @get:JvmName("getHasUserConsentPreference")
    @set:JvmName("setHasUserConsentPreference")
    var hasUserConsent: Boolean?
        get() = hasUserConsentValue
        set(value) {
            hasUserConsentValue = value
            store("io.privonor.wave.HAS_USER_CONSENT_PREFERENCE", value)
        }

    /** The three flags as the mediation adapters are told them. */
    fun toPrivacyPreference() = PrivacyPreference(doNotSellValue, coppaValue, hasUserConsentValue)

    private fun store(key: String, value: Boolean?) {
        if (value == null) sharedPrefRepository.remove(key) else sharedPrefRepository.putBoolean(key, value)
    }
}
