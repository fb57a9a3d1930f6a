package io.privonor.wave.mediation

import android.content.Context
import io.privonor.wave.dsp.adapter.PrivonorDSPAdapterInitializer
import io.privonor.wave.internal.PrivacyPreferenceStore
import io.privonor.wave.internal.WaveLifecycle
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.config.AdapterConfigRepository
import io.privonor.wave.mediation.adapter.init.AdapterInitializationConfig
import io.privonor.wave.mediation.adapter.init.AdapterInitializationListener
import io.privonor.wave.mediation.adapter.init.AdapterInitializer

/**
 * Initialises the mediation adapters the SDK holds (run from SdkInitAction): each one's registry
 * goes into the adapter state, where loads and shows find it, and its privacy listener is told the
 * current choices and every later change.
 */
internal class MediationInitializer(
    private val context: Context,
    private val configHolder: AdapterConfigRepository,
    private val adapterState: AdapterStateHolder,
    private val privacyStore: PrivacyPreferenceStore,
    private val privacyNotifier: MediationPrivacyPreferenceNotifier,
    private val lifeCycleObserver: WaveLifecycle
) : () -> Unit {
    // The DSP's own adapters are the only ones shipped with the SDK.
    private val initializers: List<AdapterInitializer> = listOf(PrivonorDSPAdapterInitializer())

    // SdkInitAction runs on every initialize call; the adapters are set up once.
    private var initialized = false

    override fun invoke() {
        if (initialized) {
            return
        }
        initialized = true
        val config = AdapterInitializationConfig(privacyStore.toPrivacyPreference())
        initializers.forEach { initializer ->
            initializer.initialize(context, config, AdapterInitializationListener { registry ->
                adapterState.register(registry)
                privacyNotifier.listeners.add(registry.privacyPreferenceListener)
                registry.privacyPreferenceListener(privacyStore.toPrivacyPreference())
            })
        }
    }
}
