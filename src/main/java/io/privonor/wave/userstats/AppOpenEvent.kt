/*
 * Carries the optional install timestamp for a daily-open statistics event, with its type fixed by
 * the superclass.
 */
package io.privonor.wave.userstats

import io.privonor.wave.api.user_statistics.service.v1.EventType

internal data class AppOpenEvent(val installTimestamp: Long?) :
    UserStatsEvent(EventType.EVENT_TYPE_DAILY_OPEN) {

    override fun toString(): String = "AppOpen(installTimestamp=$installTimestamp)"
}
