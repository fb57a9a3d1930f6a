/*
 * Sets up the privonor DSP adapter for mediation. On initialize it starts the DSP, registers one
 * adapter each for banner, rewarded video and interstitial under the PRIVONOR id, and hands the
 * registry to the listener. Bid info requests go to a companion function that reports a BidInfo
 * holding null.
 */
package io.privonor.wave.dsp.adapter

import android.content.Context
import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.di.Dependencies
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.adapter.AdapterBidInfoListener
import io.privonor.wave.mediation.adapter.BidInfo
import io.privonor.wave.mediation.adapter.init.AdapterInitializationConfig
import io.privonor.wave.mediation.adapter.init.AdapterInitializationListener
import io.privonor.wave.mediation.adapter.init.AdapterInitializer
import io.privonor.wave.mediation.adapter.init.AdapterRegistry

/**
 * Adapter initializer implementation for the privonorDSP adapter.
 */
public class PrivonorDSPAdapterInitializer : AdapterInitializer() {

    /**
     * Runs synchronously, and the DSP is initialized before any adapter is registered. The only
     * outcome reported here is onSuccess, and an exception from these calls propagates to the
     * caller.
     */
    override fun initialize(
        context: Context,
        config: AdapterInitializationConfig,
        listener: AdapterInitializationListener
    ) {
        // Initialize the DSP
        Dependencies.dspInitializer.value.initialize()
        // Create adapter registry
        val registry = AdapterRegistry(
            adapterId = AdapterManifest.PRIVONOR,
            getBidInfo = ::provideBidInfo
        ).register(
            adType = AdType.BANNER,
            adapter = Dependencies.bannerAdapter.value
        ).register(
            adType = AdType.VIDEO_REWARDED,
            adapter = Dependencies.videoRewardedAdapter.value
        ).register(
            adType = AdType.INTERSTITIAL,
            adapter = Dependencies.interstitialAdapter.value
        )
        // Notify initialization success
        listener.onSuccess(registry)
    }

    private companion object {

        @Suppress("UnusedParameter")
        fun provideBidInfo(
            adType: AdType,
            listener: AdapterBidInfoListener
        ) {
            // Answers every ad type the same way and at once, so adType goes unused.
            listener.onAvailable(BidInfo(null))
        }
    }
}
