/*
 * Reports a failed daily-open send to sentryReport under a fixed key and leaves the stored
 * last-send time unchanged.
 */
package io.privonor.wave.userstats

import io.privonor.wave.sentry.sendWithDefaults

internal class DailyOpenErrorCallback(private val owner: UserStatsDependencies) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        owner.sentryReport.sendWithDefaults(
            "FAILED_APP_OPEN_USER_STATS_EVENT",
            exception
        )
    }
}
