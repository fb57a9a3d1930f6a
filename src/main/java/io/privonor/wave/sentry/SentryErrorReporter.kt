/*
 * Turns messages and exceptions into ErrorReport objects and sends them through SentryRepository
 * on the CPU executor. captureMessage wraps the text in a WaveException and goes through
 * captureException, which always reports at ERROR level, while captureExceptionWithDetails lets
 * the caller choose the level. Every path ends in triggerSentry, which checks the latest Sentry
 * response before sending.
 */
package io.privonor.wave.sentry

import android.util.Log
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.Logger2

internal class SentryErrorReporter(private val sentryRepository: SentryRepository) : SentryReporter {

    override fun captureMessage(
        key: String, message: String,
        response: RequestAdResponse?, extraMap: Map<String, String>
    ) {
        captureException(
            key, WaveException(message), response, extraMap
        )
    }

    override fun captureExceptionWithDetails(
        key: String,
        exception: Throwable,
        level: SentryLevel,
        extraMap: Map<String, String>
    ) {
        triggerSentry(
            key,
            exception,
            level,
            extraMap
        )
    }

    override fun captureException(
        key: String,
        exception: Throwable,
        response: RequestAdResponse?,
        extraMap: Map<String, String>
    ) {
        val tags = mutableMapOf<String, String>()
        // Ad response fields become tags only when a response is given; extraMap is added
        // afterwards, so on a duplicate key such as placement.id the caller's value wins.
        response?.let {
            tags.putAll(
                mapOf(
                    "placement.id" to it.placement.id,
                    "placement.type" to it.placement.type.toString(),
                    "res.auctionId" to it.bid_response.id,
                    "bidder.name" to it.bid_response.bidder.name
                )
            )
        }
        if (extraMap.isNotEmpty()) {
            tags.putAll(extraMap)
        }

        triggerSentry(key, exception, SentryLevel.ERROR, tags)
    }

    private fun triggerSentry(
        msg: String,
        t: Throwable,
        level: SentryLevel,
        additionalTags: Map<String, String>
    ) {
        val report = ErrorReport(msg, t, level, SentryRepository.withAppInfo(additionalTags))
        // Sending runs off the caller's thread, and any failure inside it is caught and logged, so
        // reporting never throws back to the caller.
        cpuExecutor {
            try {
                // Reports go out unless the last Sentry response turned them off
                if (sentryRepository.sentryResponse?.enabled ?: true) {
                    sentryRepository.sendReport(report.copy(tags = SentryRepository.withAppInfo(report.tags)))
                }
            } catch (e: Exception) {
                Logger2.log("tryOptional WARNING", Log.INFO)
            }
        }
    }
}
