package io.privonor.wave.sentry

import io.privonor.wave.sentry.model.SentryLevel

/**
 * Built by SentryErrorReporter with tags passed through SentryRepository.withAppInfo.
 */
data class ErrorReport(
    val msg: String,
    val t: Throwable,
    val level: SentryLevel,
    val tags: Map<String, String>
)
