package io.privonor.wave.util.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

/**
 * Dates as the TCF vendor lists write them (RFC 3339, e.g. "2024-05-02T16:05:30Z").
 */
class DateJsonAdapter {
    private val rfc3339 = Rfc3339DateJsonAdapter()

    @FromJson
    fun fromJson(reader: JsonReader): Date? = rfc3339.fromJson(reader)

    @ToJson
    fun toJson(writer: JsonWriter, value: Date?) = rfc3339.toJson(writer, value)
}
