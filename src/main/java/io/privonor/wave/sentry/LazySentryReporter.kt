package io.privonor.wave.sentry

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.sentry.model.SentryLevel

/**
 * The error reporter as ServiceLocator holds it: built on first use like every other dependency
 * (callers read .value), and itself a SentryReporter that forwards to that value, for the callers
 * that report through the property directly (ServiceLocator.sentryReporter.report(...)).
 */
class LazySentryReporter(initializer: () -> SentryReporter) :
    Lazy<SentryReporter> by lazy(initializer), SentryReporter {

    override fun captureMessage(msg: String, message: String, adResponse: RequestAdResponse?, extra: Map<String, String>) =
        value.captureMessage(msg, message, adResponse, extra)

    override fun captureException(msg: String, t: Throwable, adResponse: RequestAdResponse?, extra: Map<String, String>) =
        value.captureException(msg, t, adResponse, extra)

    override fun captureExceptionWithDetails(msg: String, t: Throwable, level: SentryLevel, extra: Map<String, String>) =
        value.captureExceptionWithDetails(msg, t, level, extra)
}
