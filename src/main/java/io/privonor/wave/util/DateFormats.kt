package io.privonor.wave.util

import android.content.Context
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Times as the backend takes them: proto Timestamps and ISO-8601 strings, both in UTC.
 */
object DateFormats {
    /** The zone the SDK counts calendar days in (the daily open event). */
    val timeZone: Lazy<TimeZone> = lazy { TimeZone.getTimeZone("UTC") }

    /** Milliseconds since the epoch as a proto Timestamp (seconds and the nanos left over). */
    fun toTimestamp(millis: Long): Timestamp =
        Timestamp(seconds = millis / 1000, nanos = ((millis % 1000) * 1_000_000).toInt())

    /** Milliseconds since the epoch as an ISO-8601 string, e.g. 2024-01-31T12:00:00.000Z. */
    fun formatTimestamp(millis: Long): String =
        // SimpleDateFormat is not thread-safe, so each call takes its own.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = this@DateFormats.timeZone.value }
            .format(Date(millis))
}

fun Long.toTimestamp(): Timestamp = DateFormats.toTimestamp(this)

fun Long.millisToUtcDate(): Timestamp = DateFormats.toTimestamp(this)

/** The device's current offset from UTC in minutes (daylight saving included), sent with the config request. */
fun Context.getSdkTimezoneOffset(): Int =
    TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000
