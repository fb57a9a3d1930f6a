/*
 * Sends at most one daily-open statistics event per calendar day, measured in the DateFormats time
 * zone. invoke compares the stored time of the last successful send with the current clock. If the
 * day differs, it builds an AppOpenEvent and converts it into an Event with tracking parameters.
 * The Event is sent through RetryingRequest, with LogEventCall as the call factory. The stored
 * time only advances in DailyOpenSuccessCallback, so a failed send is tried again on the next
 * invoke.
 */
package io.privonor.wave.userstats

import io.privonor.wave.api.user_statistics.service.v1.DailyOpenEvent
import io.privonor.wave.api.user_statistics.service.v1.Event
import io.privonor.wave.api.user_statistics.service.v1.EventType
import io.privonor.wave.api.user_statistics.service.v1.Extras
import io.privonor.wave.network.NonOkStatusPredicate
import io.privonor.wave.network.RetryConfig
import io.privonor.wave.network.RetryingRequest
import io.privonor.wave.util.AppInfoProvider
import io.privonor.wave.util.DateFormats
import io.privonor.wave.util.millisToUtcDate
import java.util.Calendar

internal class DailyOpenCheck(private val owner: UserStatsDependencies) : (Long) -> Unit {

    override operator fun invoke(timeNowMillis: Long) {
        val sharedPreferences = owner.sharedPrefRepository.preferences
        // A missing key reads as 0, the epoch, so on a first run the day never matches and the
        // event is sent.
        val lastEventTimeMillis = sharedPreferences.getLong("LAST_APP_OPEN_EVENT_TIME_KEY", 0L)

        val lastCal = Calendar.getInstance(DateFormats.timeZone.value).apply { timeInMillis = lastEventTimeMillis }
        val nowCal = Calendar.getInstance(DateFormats.timeZone.value).apply { timeInMillis = System.currentTimeMillis() }

        // Year, month and day of month must all match, so 23:59 and 00:01 on the next day differ
        // and count as a new day.
        val isSameDay = lastCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) &&
            lastCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH) &&
            lastCal.get(Calendar.DAY_OF_MONTH) == nowCal.get(Calendar.DAY_OF_MONTH)

        // The event is sent at most once per calendar day
        if (isSameDay) return

        val repo = owner.userStatisticsRepository
        // If install info is null, installation_date stays null, but the event is still sent.
        val installTimestamp = AppInfoProvider.installInfo(owner.applicationInfoHelper)?.value
        val event: UserStatsEvent = AppOpenEvent(installTimestamp)
        val onSuccess = DailyOpenSuccessCallback(owner)
        val onError = DailyOpenErrorCallback(owner)

        // Only DAILY_OPEN produces extras, while UNSPECIFIED yields null and the let below then
        // skips the send entirely.
        val extras = when (event.eventType) {
            EventType.EVENT_TYPE_DAILY_OPEN -> {
                val appOpenEvent = event as AppOpenEvent
                Extras(
                    daily_open_event = DailyOpenEvent(
                        installation_date = appOpenEvent.installTimestamp?.millisToUtcDate()
                    )
                )
            }
            EventType.EVENT_TYPE_UNSPECIFIED -> null
        }

        // created_at comes from the caller's timeNowMillis.
        extras?.let { ex ->
            val request = Event(
                created_at = timeNowMillis.millisToUtcDate(),
                tracking_parameters = repo.trackingParameterProvider.buildPlacementTrackingParameters(null, null, null, null, null),
                event_type = event.eventType,
                extras = ex
            )
            RetryingRequest(
                request,
                LogEventCall(repo),
                RetryConfig(3, 1000L, NonOkStatusPredicate)
            ).executeAsync(
                SuccessCallbackAdapter(onSuccess),
                onError
            )
        }
    }
}
