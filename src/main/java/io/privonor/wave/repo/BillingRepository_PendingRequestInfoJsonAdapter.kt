/*
 * Reads and writes the pending request record as a JSON object with a required request and an
 * optional adRevenue. While reading, a bit mask records which defaultable fields were seen. When
 * all were seen it calls the normal constructor; otherwise it calls the default-filling
 * constructor, which is looked up once by reflection and kept in a field. Writing passes both
 * fields to their adapters in a fixed order.
 */
package io.privonor.wave.repo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import java.lang.reflect.Constructor

internal class BillingRepository_PendingRequestInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BillingRepository.PendingRequestInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "request",
            "adRevenue",
        )

    private val requestAdapter: JsonAdapter<NotifyRequest> =
        moshi.adapter(
            NotifyRequest::class.java,
            emptySet(),
            "request",
        )

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(
            Double::class.javaObjectType,
            emptySet(),
            "adRevenue",
        )

    // Cached synthetic constructor used when optional properties are absent.
    @Volatile
    private var constructorRef: Constructor<BillingRepository.PendingRequestInfo>? = null

    override fun fromJson(reader: JsonReader): BillingRepository.PendingRequestInfo {
        var request: NotifyRequest? = null
        var adRevenue: Double? = null

        // Bit 1 stands for adRevenue, the second constructor parameter, and a set bit asks the
        // defaults constructor for the declared default; -1 starts with every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so the name is skipped before
                    // its value, and unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for request fails at once, while a missing request fails only after
                // the whole object has been read.
                0 -> request = requestAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("request", "request", reader)
                1 -> {
                    adRevenue = nullableDoubleAdapter.fromJson(reader)
                    // This clears bit 1, since -1 and -3 gives -3. An explicit JSON null also
                    // clears it, so null is passed rather than the default.
                    mask0 = mask0 and -3
                }
            }
        }
        reader.endObject()
        // A mask of -3 means adRevenue was present, so the plain constructor needs no defaults.
        // Otherwise the mask is still -1 and goes to the defaults constructor with a trailing null
        // marker.
        return if (mask0 == -3) BillingRepository.PendingRequestInfo(
            request = request ?: throw Util.missingProperty("request", "request", reader),
            adRevenue = adRevenue,
        ) else {
            val localConstructor: Constructor<BillingRepository.PendingRequestInfo> =
                this.constructorRef ?: BillingRepository.PendingRequestInfo::class.java
                    .getDeclaredConstructor(
                        NotifyRequest::class.java,
                        Double::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            localConstructor.newInstance(
                request ?: throw Util.missingProperty("request", "request", reader),
                adRevenue,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BillingRepository.PendingRequestInfo?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request")
        requestAdapter.toJson(writer, value_.request)
        writer.name("adRevenue")
        nullableDoubleAdapter.toJson(writer, value_.adRevenue)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(${"BillingRepository.PendingRequestInfo"})"
}
