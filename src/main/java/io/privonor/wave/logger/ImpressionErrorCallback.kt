/*
 * Sends each exception from an impression listener to the manager's error reporter, tagged as an
 * external event provider error.
 */
package io.privonor.wave.logger

import io.privonor.wave.logger.impression.ImpressionDataCallback
import io.privonor.wave.sentry.sendWithDefaults

internal class ImpressionErrorCallback(
    val manager: AdLoggerManager,
    val impressionType: ImpressionType,
) : ImpressionDataCallback {
    override fun onError(exception: Exception) {
        manager.sentryReport.sendWithDefaults(
            "EXTERNAL_EVENT_PROVIDER_ERROR",
            exception,
        )
    }
}
