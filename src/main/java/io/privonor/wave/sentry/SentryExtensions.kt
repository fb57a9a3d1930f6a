package io.privonor.wave.sentry

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

/*
 * The names the code reports errors under; each is SentryReporter.captureException (ERROR level,
 * tagged with the ad response when there is one).
 */

fun SentryReporter.sendWithDefaults(
    message: String,
    exception: Throwable,
    response: RequestAdResponse? = null,
    extras: Map<String, String> = emptyMap(),
) = captureException(message, exception, response, extras)

fun SentryReporter.reportMessage(
    message: String,
    exception: Throwable,
    response: RequestAdResponse? = null,
    additionalData: Map<String, String> = emptyMap(),
) = captureException(message, exception, response, additionalData)

fun reportError(reporter: SentryReporter, tag: String, throwable: Throwable) =
    reporter.captureException(tag, throwable, null, emptyMap())
