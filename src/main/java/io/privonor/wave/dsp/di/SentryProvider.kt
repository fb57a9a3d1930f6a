/*
 * Returns the service locator's Sentry client as the SentryReporter on each call.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sentry.SentryReporter

internal object SentryProvider : () -> SentryReporter {
    override operator fun invoke(): SentryReporter = ServiceLocator.sentryClient.value
}
