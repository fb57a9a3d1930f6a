/*
 * Abstract base for show listeners that passes the retrieved ad, state notifier, error reporter
 * and app listener unchanged to PreloadAdStateListener.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.sdk.PrivonorAdShowListener
import io.privonor.wave.sentry.SentryReporter

internal abstract class BaseShowAd(
    retrievedAd: RetrievedAd,
    stateNotifier: AdStateNotifier,
    errorReport: SentryReporter,
    listener: PrivonorAdShowListener?
) : PreloadAdStateListener(retrievedAd, stateNotifier, errorReport, listener)
