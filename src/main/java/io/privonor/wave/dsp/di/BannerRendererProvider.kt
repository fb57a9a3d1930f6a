/*
 * Creates a new BannerAdManager on each call, wiring in the ad state notifier, Sentry reporter, OM
 * SDK script provider and activity lifecycle notifier from Dependencies.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.domain.banner.BannerAdManager

internal object BannerRendererProvider : () -> BannerAdManager {
    override operator fun invoke(): BannerAdManager = BannerAdManager(
        dspAdStateNotifier = Dependencies.adStateNotifier.value,
        sentry = Dependencies.sentryReporter.value,
        omJsProvider = Dependencies.omsdkJsProvider.value,
        activityLifecycleNotifier = Dependencies.activityLifecycleNotifier.value,
    )
}
