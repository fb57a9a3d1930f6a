package io.privonor.wave.repo

internal class WrapperConfig(val prefs: SharedPrefsStore) {

    /**
     * Assigning the stored values in init runs the observer, which writes only the halves that
     * differ from these defaults.
     */
    var wrapper: Pair<String, String> by WrapperPropertyObserver("native" to "1.3.4", this)

    init {
        // Stored values replace the defaults; the observer persists any change.
        wrapper = (prefs.getStringValue("io.privonor.wave.WRAPPER_NAME") ?: "native") to
                (prefs.getStringValue("io.privonor.wave.WRAPPER_VERSION") ?: "1.3.4")
    }

}
