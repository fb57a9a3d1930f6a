package io.privonor.wave.mediation.adapter

import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.adapter.init.AdapterRegistry
import java.util.concurrent.ConcurrentHashMap

/**
 * The registries of the adapters that finished initialising, by adapter id. Filled by
 * MediationInitializer; the load, show and request paths look adapters up here.
 */
class AdapterStateHolder {
    val registries: MutableMap<String, AdapterRegistry> = ConcurrentHashMap()

    fun register(registry: AdapterRegistry) {
        registries[registry.adapterId] = registry
    }

    /** Null while the adapter is not initialised or has nothing for the format. */
    fun getAdapter(manifest: String, adType: AdType): Adapter? =
        registries[manifest]?.adapters?.get(adType)
}
