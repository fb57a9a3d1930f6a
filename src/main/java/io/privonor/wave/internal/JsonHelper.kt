/*
 * Builds one Moshi instance in init and reads JSON into objects of a Class known only at run time.
 * adapter looks up a JsonAdapter from that shared instance. deserialize parses a string through it
 * and turns a null result into a WaveException. tryDeserialize wraps deserialize so that any
 * failure becomes null after a warning and optional error reporting. The json field is set once in
 * init and shared by all three methods.
 */
package io.privonor.wave.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.wire.WireJsonAdapterFactory
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2
import io.privonor.wave.util.moshi.DateJsonAdapter

class JsonHelper {
    var json: Moshi

    init {
        val builder = Moshi.Builder()
        val factory = WireJsonAdapterFactory()
        // Registers the factory at the builder's current insert position
        builder.add(factory)
        // DateJsonAdapter is added after the factory has taken its slot at the insert position.
        // Kotlin classes (e.g. the error report models) are read through kotlin-reflect, after
        // every other factory.
        json = builder.add(DateJsonAdapter()).addLast(KotlinJsonAdapterFactory()).build()
    }

    /**
     * Passes no qualifier annotations and a null field name, so the lookup is by type alone; the
     * result is typed as Any, so callers cast it.
     */
    fun adapter(type: Class<*>): JsonAdapter<Any> {
        return json.adapter(type, emptySet(), null)
    }

    /**
     * A JSON literal null makes fromJson return null, which becomes a WaveException naming the
     * type; malformed input throws from fromJson itself.
     */
    fun deserialize(type: Class<*>, value: String): Any {
        return adapter(type).fromJson(value) ?: throw WaveException(
            "Unable to deserialize ${type.simpleName} value."
        )
    }

    /**
     * Any Exception, including the WaveException from a null result, ends as null. With
     * reportToSentry it goes to sentryClient once ServiceLocator is initialized; before that only
     * the setup hint is logged.
     */
    fun tryDeserialize(type: Class<*>, value: String, reportToSentry: Boolean): Any? {
        return try {
            deserialize(type, value)
        } catch (e: Exception) {
            Logger2.warn("tryOptional WARNING")
            if (reportToSentry) {
                val errorMessage = "Please make sure you call PrivonorWave.initialize(applicationContext);"
                if (ServiceLocator.isInitialized()) {
                    ServiceLocator.sentryClient.value.captureExceptionWithDetails(
                        "TRY_OPTIONAL",
                        e,
                        SentryLevel.WARNING,
                        emptyMap()
                    )
                } else {
                    Logger2.error(errorMessage)
                }
            }
            null
        }
    }

}
