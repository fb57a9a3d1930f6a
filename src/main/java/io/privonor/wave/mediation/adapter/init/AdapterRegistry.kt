package io.privonor.wave.mediation.adapter.init

import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.adapter.Adapter
import io.privonor.wave.mediation.adapter.AdapterBidInfoProvider
import io.privonor.wave.mediation.adapter.AdapterPrivacyPreferenceListener
import io.privonor.wave.util.Logger2

/**
 * Represents the different registered adapters in the SDK, retrieval hence
 * has is O(1) and should treated as a central registry.
 */
class AdapterRegistry(
    val adapterId: String,
    // Optional, defaults to a no-op listener
    val privacyPreferenceListener: AdapterPrivacyPreferenceListener = {},
    val getBidInfo: AdapterBidInfoProvider
) {

    // One adapter per ad type; registering the same type again replaces the earlier adapter.
    val adapters: MutableMap<AdType, Adapter> = mutableMapOf()

    // Returns the registry itself so registrations can be chained.
    fun register(
        adType: AdType,
        adapter: Adapter
    ): AdapterRegistry = apply {
        // An adapter whose own type differs from the key is logged and dropped, leaving the
        // registry unchanged.
        if (adType == adapter.type) {
            adapters[adType] = adapter
        } else {
            Logger2.e("Provided adapter in registry does not have a valid type, Expected: $adType, Provided: ${adapter.type}")
        }
    }

}
