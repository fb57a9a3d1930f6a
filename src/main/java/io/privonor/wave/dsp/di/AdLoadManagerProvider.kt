package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.ads.AdManager

/**
 * Creates a new AdManager per call; it reads the same fullscreenAdLoader and fullscreenAdBinder
 * entries that the interstitial and rewarded adapter providers use.
 */
internal object AdLoadManagerProvider : () -> AdManager {
    override operator fun invoke(): AdManager = AdManager(
        context = Dependencies.application.value,
        adsParameterBuilder = Dependencies.bidTokenGenerator.value,
        bidsFetchConfigProvider = Dependencies.biddingAdDependencies.value,
        adLoader = Dependencies.fullscreenAdLoader.value,
        adBinder = Dependencies.fullscreenAdBinder.value,
        adStateNotifier = Dependencies.adStateStore.value,
    )
}
