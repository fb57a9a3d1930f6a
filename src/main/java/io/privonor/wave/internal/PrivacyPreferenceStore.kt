package io.privonor.wave.internal

import io.privonor.wave.repo.SharedPrefsStore

class PrivacyPreferenceStore(
    val sharedPrefRepository: SharedPrefsStore,
) {
    val keys = LinkedHashSet<String>()
    /**
     * A missing key yields null, so the false default passed to getBoolean only applies when the
     * key exists. The same rule holds for Coppa and HasUserConsent.
     */
    var DoNotSell: Boolean? = if (sharedPrefRepository.preferences().contains("io.privonor.wave.DO_NOT_SELL_PREFERENCE")) sharedPrefRepository.preferences().getBoolean(
        "io.privonor.wave.DO_NOT_SELL_PREFERENCE",
        false
    ) else null
    var Coppa: Boolean? = if (sharedPrefRepository.preferences().contains("io.privonor.wave.COPPA_PREFERENCE")) sharedPrefRepository.preferences().getBoolean(
        "io.privonor.wave.COPPA_PREFERENCE",
        false
    ) else null
    var HasUserConsent: Boolean? = if (sharedPrefRepository.preferences().contains("io.privonor.wave.HAS_USER_CONSENT_PREFERENCE")) sharedPrefRepository.preferences().getBoolean(
        "io.privonor.wave.HAS_USER_CONSENT_PREFERENCE",
        false
    ) else null
}
