package io.privonor.wave.repo

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.internal.JsonHelper
import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.util.Logger2

/**
 * Handles SharedPreferences interactions.
 */
@Suppress("SameParameterValue")
internal class SharedPrefsStore(private val application: Application, private val moshi: JsonHelper) {

    /**
     * SharedPreferences instance used for storing and retrieving app data.
     */
    private val prefsLazy =
        lazy { application.getSharedPreferences("privonor_programmatic_ref", Context.MODE_PRIVATE) }

    val preferences: SharedPreferences
        get() = prefsLazy.value

    /**
     * Stores a [Set] of strings under the given [key].
     */
    fun putStringSet(key: String, value: Set<String>) {
        // core-ktx edit applies asynchronously by default. The value is visible in memory at once,
        // but a write failure is not reported.
        preferences.edit {
            putStringSet(key, value)
        }
    }

    /**
     * Stores a [String] value in SharedPreferences.
     *
     * If the provided value is null, the key will be removed.
     *
     * @param key The key identifier for storing the value.
     * @param value The string value to store. If null, the key will be removed.
     */
    fun putString(key: String, value: String?) {
        preferences.edit {
            putString(key, value)
        }
    }

    /**
     * Stores an [Int] value under the given [key].
     */
    fun putInt(key: String, value: Int) {
        preferences.edit {
            putInt(key, value)
        }
    }

    /**
     * Stores a [Boolean] value under the given [key].
     */
    fun putBoolean(key: String, value: Boolean) {
        preferences.edit {
            putBoolean(key, value)
        }
    }

    /**
     * Stores a [Long] value under the given [key].
     */
    fun putLong(key: String, value: Long) {
        preferences.edit {
            putLong(key, value)
        }
    }

    /**
     * Stores a JSON-serialized object under the given [key].
     *
     * @param key The key used to store the value.
     * @param value The object to serialize and store.
     * @param type The [Class] type of the object, used for serialization.
     */
    fun putJson(key: String, value: Any?, type: Class<*>) {
        putString(key, moshi.adapter(type).toJson(value))
    }

    /**
     * Retrieves a [String] value from SharedPreferences.
     *
     * @param key The key identifier for retrieving the value.
     * @return The stored string value, or null if not found.
     */
    fun getStringValue(key: String): String? {
        return preferences.getString(key, null)
    }

    /**
     * Retrieves a [Set] of strings under the given [key].
     *
     * @param key The key to look up in SharedPreferences.
     * @param defValue The default value to return if the [key] is not found.
     * @return The [Set] of strings associated with the [key] if found, otherwise the [defValue].
     */
    fun getStringSet(
        key: String,
        defValue: Set<String>
    ): Set<String> {
        // The platform can return null, which is mapped back to defValue. The returned set must
        // not be modified.
        return preferences.getStringSet(key, defValue) ?: defValue
    }

    /**
     * Deserializes and retrieves a JSON-stored object.
     *
     * @param key The key used to retrieve the value.
     * @param type The [Class] type of the object to deserialize into.
     * @return The deserialized object, or null if not found or deserialization fails.
     */
    fun getJson(key: String, type: Class<*>): Any? {
        // Lenient parsing. Any failure, such as a corrupted or outdated cached JSON, is treated as
        // a missing value.
        return try {
            preferences.getString(key, null)?.let {
                moshi.adapter(type).lenient().fromJson(it)
            }
        } catch (e: Exception) {
            Logger2.debug("Cached object deserialization error", 4)
            null
        }
    }

    fun remove(key: String) {
        preferences
            .edit()
            .remove(key)
            .apply()
    }


    /**
     * Removes all keys in one edit, so they go together or not at all.
     */
    fun removeKeys(vararg keys: String) {
        val editor = preferences.edit()
        keys.forEach { editor.remove(it) }
        // Writes synchronously with commit, unlike the other writers, so that a failure can be
        // detected and reported.
        val result = editor.commit()
        if (result.not()) {
            // Reporting goes through the service locator, which only exists after SDK
            // initialization. Before that, the only trace is a log line.
            if (ServiceLocator.isInitialized()) {
                ServiceLocator.sentryClient.value.sendWithDefaults(
                    message = "Error removing keys",
                    exception = Exception(),
                    extras = mapOf("keys" to keys.joinToString(separator = ";"))
                )
            } else {
                Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
        }
    }
}
