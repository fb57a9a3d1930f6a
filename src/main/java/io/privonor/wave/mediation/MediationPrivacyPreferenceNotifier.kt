package io.privonor.wave.mediation

import io.privonor.wave.internal.PrivacyPreferenceStore
import io.privonor.wave.mediation.adapter.AdapterPrivacyPreferenceListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the registered adapters the app's privacy choices as the store holds them.
 */
internal class MediationPrivacyPreferenceNotifier(
    private val privacyStore: PrivacyPreferenceStore
) {
    val listeners: MutableList<AdapterPrivacyPreferenceListener> = CopyOnWriteArrayList()

    /** Called after a privacy setter changed the store. */
    fun notifyListeners() {
        val preference = privacyStore.toPrivacyPreference()
        listeners.forEach { it(preference) }
    }
}
