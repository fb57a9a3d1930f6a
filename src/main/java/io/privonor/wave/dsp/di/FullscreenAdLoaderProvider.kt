package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.domain.fullscreen.load.FullscreenAdLoader

/**
 * Builds the fullscreen loader (VAST and MRAID); PrivonorAds and both fullscreen adapters share it
 * through Dependencies.fullscreenAdLoader.
 */
internal object FullscreenAdLoaderProvider : () -> FullscreenAdLoader {
    override operator fun invoke(): FullscreenAdLoader = FullscreenAdLoader(
        Dependencies.adStore.value,
        Dependencies.mraidAdState.value,
        Dependencies.sentryReporter.value,
        Dependencies.mediaCacheManager.value,
        Dependencies.vastResponseParser.value,
    )
}
