/*
 * A Moshi adapter that reads and writes RetrievedAd as a JSON object with the keys response and
 * createdAt. Nested adapters are resolved once from the Moshi instance and handle each field.
 * fromJson accepts the keys in any order and builds the object only after the whole JSON object
 * has been read.
 */
package io.privonor.wave.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

@Suppress("DEPRECATION")
class RetrievedAdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RetrievedAd>() {
  /**
   * selectName returns the index into this list: 0 for response, 1 for createdAt, and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "createdAt")

  private val responseAdapter: JsonAdapter<RequestAdResponse> =
      moshi.adapter(RequestAdResponse::class.java, emptySet(), "response")

  private val createdAtAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "createdAt")

  override fun fromJson(reader: JsonReader): RetrievedAd? {
    var response: RequestAdResponse? = null
    var createdAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here, so the field is never left unset.
          response = responseAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("response", "response", reader)
        }
        1 -> {
          createdAt = createdAtAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("createdAt", "createdAt", reader)
        }
        -1 -> {
          // Unknown keys are skipped, both name and value, so extra fields in stored JSON do not
          // stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local variable null, which becomes a missing-property
    // error naming that key.
    return RetrievedAd(
        response = response ?: throw Util.missingProperty("response", "response", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
    )
  }

  /**
   * Null values are refused outright, so callers that may hold null must use the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value: RetrievedAd?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    responseAdapter.toJson(writer, value.response)
    writer.name("createdAt")
    createdAtAdapter.toJson(writer, value.createdAt)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("RetrievedAd").append(')')
  }
}
