/*
 * Provides a concrete controller that adds no behaviour and passes every dependency to
 * BannerAdController unchanged.
 */
package io.privonor.wave.ad.banner

import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.internal.ActivityLifecycleNotifier
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.repo.AdRepositoryDependencies
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.sentry.SentryReporter

/**
 * Building an instance runs the parent's init block, so each instance registers its own activity
 * callbacks with the lifecycle notifier.
 */
internal class BannerAdControllerImpl(
    adRepository: AdRepositoryDependencies,
    adapterStateHolder: AdapterStateHolder,
    sentryReport: SentryReporter,
    bannerDrawer: BannerRegistry,
    adStateNotifier: AdStateNotifier,
    sharedPref: SharedPrefsStore,
    refresher: BannerSlots,
    activityLifecycleNotifier: ActivityLifecycleNotifier
) : BannerAdController(
    adRepository,
    adapterStateHolder,
    sentryReport,
    bannerDrawer,
    adStateNotifier,
    sharedPref,
    refresher,
    activityLifecycleNotifier
)
