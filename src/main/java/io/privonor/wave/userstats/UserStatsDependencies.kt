/*
 * Holds the shared collaborators that DailyOpenCheck and both of its callbacks reach through one
 * owner reference.
 */
package io.privonor.wave.userstats

import io.privonor.wave.internal.WaveLifecycle
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.util.AppInfoProvider

internal class UserStatsDependencies(
    val userStatisticsRepository: UserStatisticsRepository,
    val sharedPrefRepository: SharedPrefsStore,
    val applicationInfoHelper: AppInfoProvider,
    val sentryReport: SentryReporter,
    val waveLifecycle: WaveLifecycle
) {
    /**
     * This flag starts as false.
     */
    internal var started = false
}
