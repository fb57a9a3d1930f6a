package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.domain.banner.BannerAdManager

/**
 * Builds a new BannerAdManager per call; all four collaborators are read from Dependencies when
 * invoked.
 */
internal object BannerRendererProvider : () -> BannerAdManager {
    override operator fun invoke(): BannerAdManager = BannerAdManager(
        adStateNotifier = Dependencies.adStateNotifier.value,
        sentryReporter = Dependencies.sentryReporter.value,
        omsdkJsProvider = Dependencies.omsdkJsProvider.value,
        lifecycleNotifier = Dependencies.lifecycleNotifier.value,
    )
}
