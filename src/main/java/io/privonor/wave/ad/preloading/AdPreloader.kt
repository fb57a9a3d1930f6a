/*
 * A concrete AdHandler with an empty body. It passes the repository, adapter state, reporter, TCF
 * presentation, state notifier and shared preferences store straight to AdHandler, so all of its
 * behavior comes from AdHandler.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.repo.AdRepositoryDependencies
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.tcf.TcfPresentation

internal class AdPreloader(
    adRepository: AdRepositoryDependencies,
    adapterStateHolder: AdapterStateHolder,
    sentryReport: SentryReporter,
    tcfPresentation: TcfPresentation,
    adStateNotifier: AdStateNotifier,
    sharedPref: SharedPrefsStore
) : AdHandler(adRepository, adapterStateHolder, sentryReport, tcfPresentation, adStateNotifier, sharedPref) {
}
