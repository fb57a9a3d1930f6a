/*
 * After a successful daily-open send, it logs the send and stores the current time under the key
 * DailyOpenCheck reads, which blocks further sends that day.
 */
package io.privonor.wave.userstats

import io.privonor.wave.util.Logger2

internal class DailyOpenSuccessCallback(private val owner: UserStatsDependencies) :
    () -> Unit {

    override fun invoke() {
        Logger2.log("Successfully sent DAILY_OPEN user statistics event")
        owner.sharedPrefRepository.putLong(
            "LAST_APP_OPEN_EVENT_TIME_KEY",
            System.currentTimeMillis()
        )
    }
}
