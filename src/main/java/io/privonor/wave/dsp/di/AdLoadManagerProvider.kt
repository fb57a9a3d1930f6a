/*
 * Builds a new AdManager on each call from Dependencies, passing the fullscreen loader and binder
 * as its loader and presenter and the ad state store as its state notifier.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.ads.AdManager

internal object AdLoadManagerProvider : () -> AdManager {
    override operator fun invoke(): AdManager = AdManager(
        application = Dependencies.application.value,
        bidTokenGenerator = Dependencies.bidTokenGenerator.value,
        biddingAdDependencies = Dependencies.biddingAdDependencies.value,
        adLoader = Dependencies.fullscreenAdLoader.value,
        adPresenter = Dependencies.fullscreenAdBinder.value,
        stateNotifier = Dependencies.adStateStore.value,
    )
}
