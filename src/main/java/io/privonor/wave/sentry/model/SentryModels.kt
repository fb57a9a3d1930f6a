package io.privonor.wave.sentry.model

import com.squareup.moshi.Json

/*
 * The error report in Sentry's event shape, as the SDK's backend takes it (JSON through Moshi).
 */

enum class SentryLevel {
    @Json(name = "fatal") FATAL,
    @Json(name = "error") ERROR,
    @Json(name = "warning") WARNING,
}

class SentryEvent(
    val message: SentryMessage,
    val level: SentryLevel,
    val environment: String,
    val release: String,
    @Json(name = "logger") val loggerName: String?,
    @Json(name = "server_name") val serverName: String,
    val breadcrumbs: SentryBreadcrumbs,
    val exception: SentryEx?,
    val user: SentryUser,
    val contexts: SentryContexts,
) {
    // A var, as Moshi's Kotlin adapter leaves out a val outside the constructor.
    var extra: MutableMap<String, String> = mutableMapOf()
}

class SentryMessage(val formatted: String)

class SentryBreadcrumbs(val values: List<String>)

/** The throwable as Sentry's exception list, innermost cause last; its JSON is the report's hash. */
// Moshi's Kotlin adapter writes the primary constructor's properties: the throwable comes in
// through the secondary constructors.
class SentryEx(val values: List<SentryExValue>) {
    constructor(throwable: Throwable) :
        this(generateSequence(throwable) { it.cause }.map { SentryExValue(it) }.toList())
}

class SentryExValue(val type: String, val value: String?, val stacktrace: List<String>) {
    constructor(throwable: Throwable) :
        this(throwable.javaClass.name, throwable.message, throwable.stackTrace.map { it.toString() })
}

class SentryUser(val id: String, @Json(name = "advertising_id") val advertisingId: String)

class SentryContexts(val device: SentryDeviceContext, val os: SentryOsContext, val app: SentryAppContext)

class SentryDeviceContext(
    val name: String,
    val brand: String,
    val model: String,
    @Json(name = "model_id") val modelId: String,
    val arch: String,
    @Json(name = "battery_level") val batteryLevel: Double,
    val manufacturer: String,
    @Json(name = "screen_resolution") val screenResolution: String,
    @Json(name = "screen_height_pixels") val screenHeightPixels: Int,
    @Json(name = "screen_width_pixels") val screenWidthPixels: Int,
    val online: Boolean,
    val charging: Boolean,
    val simulator: Boolean,
    @Json(name = "memory_size") val memorySize: Long,
    @Json(name = "free_memory") val freeMemory: Long,
    @Json(name = "usable_memory") val usableMemory: Long,
    @Json(name = "storage_size") val storageSize: Long,
    @Json(name = "free_storage") val freeStorage: Long,
    @Json(name = "external_storage_size") val externalStorageSize: Long?,
    @Json(name = "external_free_storage") val externalFreeStorage: Long?,
    @Json(name = "boot_time") val bootTime: String,
    val timezone: String,
    val locale: String,
    @Json(name = "processor_count") val processorCount: Int,
    @Json(name = "device_type") val deviceType: String,
)

class SentryOsContext(val name: String = "Android", val version: String = android.os.Build.VERSION.RELEASE, val rooted: Boolean)

class SentryAppContext(
    @Json(name = "device_app_hash") val deviceAppHash: String?,
    @Json(name = "build_type") val flavor: String,
    @Json(name = "app_identifier") val appIdentifier: String,
    @Json(name = "app_name") val appName: String,
    @Json(name = "app_version") val appVersion: String?,
    @Json(name = "app_build") val buildType: String,
)

/** The backend's answer: whether reports are wanted, and for how long to keep that and each hash. */
class SentryResponse(
    val enabled: Boolean = true,
    val ttlSeconds: Long = 0,
    val cacheDuration: Long = 0,
    val receivedAt: Long = System.currentTimeMillis(),
)

/** A sent report's hash; the same report is not sent again for ttlSeconds. */
class SentryHashCache(
    val hash: String,
    val cacheDuration: Long,
    val createdAt: Long = System.currentTimeMillis(),
) {
    val ttlSeconds get() = cacheDuration
}
