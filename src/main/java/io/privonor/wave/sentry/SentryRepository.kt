/*
 * Turns error reports into event payloads and posts them asynchronously to the server's stacktrace
 * endpoint, suppressing repeats. The constructor takes one device snapshot and restores the last
 * stored server response from shared preferences, and init discards that response and every cached
 * report hash once it has expired while reporting was paused. sendReport builds the event, hashes
 * the serialized exception, and checks the paused state and a per-hash cache before enqueuing a
 * POST whose reply goes to SentryResponseHandler with this repository and the hash. The static
 * withAppInfo adds app identity entries to a tag map.
 */
package io.privonor.wave.sentry

import android.app.Application
import android.os.Build
import android.os.SystemClock
import android.util.Log
import io.privonor.wave.api.shared.app.v1.App
import io.privonor.wave.data.GooglePlayServicesDataProvider
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.ext.hash
import io.privonor.wave.internal.JsonHelper
import io.privonor.wave.internal.ServerEnvironment
import io.privonor.wave.network.HttpCaller
import io.privonor.wave.repo.MetadataRepository
import io.privonor.wave.repo.PrefsLazyHolder
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.sentry.model.SentryAppContext
import io.privonor.wave.sentry.model.SentryBreadcrumbs
import io.privonor.wave.sentry.model.SentryContexts
import io.privonor.wave.sentry.model.SentryDeviceContext
import io.privonor.wave.sentry.model.SentryEvent
import io.privonor.wave.sentry.model.SentryEx
import io.privonor.wave.sentry.model.SentryHashCache
import io.privonor.wave.sentry.model.SentryMessage
import io.privonor.wave.sentry.model.SentryOsContext
import io.privonor.wave.sentry.model.SentryResponse
import io.privonor.wave.sentry.model.SentryUser
import io.privonor.wave.util.DateFormats
import io.privonor.wave.util.DeviceUtil
import io.privonor.wave.util.Logger2
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

internal class SentryRepository(
    application: Application,
    val metadataRepository: MetadataRepository,
    val userRepository: PrefsLazyHolder,
    googlePlayServicesDataProvider: GooglePlayServicesDataProvider,
    deviceUtil: DeviceUtil,
    val httpCall: HttpCaller,
    val sharedPrefRepository: SharedPrefsStore,
    val jsonHelper: JsonHelper
) {
    /**
     * Built once at construction, so battery, charging and disk values in every report reflect
     * that moment, while memory figures are read fresh in each sendReport call.
     */
    val deviceSnapshot = DeviceInfoProvider(
        application, deviceUtil, googlePlayServicesDataProvider, userRepository
    ).buildSnapshot()

    /**
     * Volatile so a value written from another thread is visible to later sendReport calls, which
     * copy it into a local once so a single check sees one consistent value.
     */
    @Volatile
    var sentryResponse: SentryResponse? = sharedPrefRepository.getJson(
        "io.privonor.wave.SENTRY_RESPONSE",
        SentryResponse::class.java
    ) as SentryResponse?

    init {
        // An expired response that paused reporting is dropped together with all cached report hashes.
        sentryResponse?.let {
            // Age in whole seconds, e.g. received 600000 ms ago gives 600; with ttlSeconds 300 and
            // enabled false the response is dropped, while an enabled response is kept however old
            // it is.
            val elapsed = (System.currentTimeMillis() - it.receivedAt) / 1000
            if (elapsed > it.ttlSeconds && !it.enabled) {
                sentryResponse = null
                sharedPrefRepository.remove("io.privonor.wave.SENTRY_RESPONSE")
                // Scans every preference key, so hash entries for all exceptions are cleared at
                // once.
                sharedPrefRepository.preferences.all.keys
                    .filter { key -> key.startsWith("io.privonor.wave.SENTRY_HASH") }
                    .forEach { key -> sharedPrefRepository.remove(key) }
            }
        }
    }

    fun sendReport(report: ErrorReport) {
        Logger2.log("Sending report: $report", Log.ERROR)

        val snapshot = deviceSnapshot

        val userPrefs = snapshot.provider.userRepository.prefRepository
        // A user id is generated only on the first report and stored, so later reports reuse it.
        var userId = userPrefs.getStringValue("io.privonor.wave.USER_ID")
        if (userId == null) {
            userId = UUID.randomUUID().toString()
            userPrefs.putString("io.privonor.wave.USER_ID", userId)
        }

        // Each report gets a fresh event object, and tags are merged into its extra map
        // afterwards.
        val event = SentryEvent(
            message = SentryMessage(report.msg),
            level = report.level,
            environment = snapshot.environment,
            release = "1.3.4",
            loggerName = snapshot.loggerName,
            serverName = snapshot.baseUrl,
            breadcrumbs = SentryBreadcrumbs(emptyList()),
            exception = SentryEx(report.t),
            user = SentryUser(
                userId,
                snapshot.provider.googlePlayServicesDataProvider.getAdvertisingId(false) ?: ""
            ),
            contexts = SentryContexts(
                SentryDeviceContext(
                    snapshot.deviceModel,
                    snapshot.brand,
                    snapshot.model,
                    snapshot.buildId,
                    snapshot.cpuAbi,
                    (snapshot.batteryLevel * 100).toDouble() / snapshot.batteryScale,
                    snapshot.brandName,
                    snapshot.screenSize.x.toString() + "x" + snapshot.screenSize.y,
                    snapshot.screenSize.y,
                    snapshot.screenSize.x,
                    snapshot.enabled,
                    snapshot.charging,
                    Build.FINGERPRINT.contains("generic"),
                    Runtime.getRuntime().totalMemory(),
                    Runtime.getRuntime().freeMemory(),
                    Runtime.getRuntime().maxMemory(),
                    snapshot.totalDiskBytes,
                    snapshot.freeDiskBytes,
                    snapshot.provider.externalTotalBytes(),
                    snapshot.provider.externalFreeBytes(),
                    DateFormats.formatTimestamp(System.currentTimeMillis() - SystemClock.elapsedRealtime()),
                    TimeZone.getDefault().id,
                    Locale.getDefault().toString(),
                    Runtime.getRuntime().availableProcessors(),
                    snapshot.deviceType
                ),
                SentryOsContext(rooted = snapshot.rooted),
                SentryAppContext(
                    snapshot.androidId,
                    // flavor followed by the capitalized build type
                    "production" + "release".replaceFirstChar {
                        // Capitalizes only the first character, giving "productionRelease".
                        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                    },
                    snapshot.packageName,
                    snapshot.appLabel.toString(),
                    snapshot.packageInfo?.versionName,
                    snapshot.buildType
                )
            )
        )
        // Tags are added only when present, and a tag key that already exists in extra is
        // overwritten.
        report.tags.takeIf { it.isNotEmpty() }?.let { event.extra.putAll(it) }

        // The whole event is serialized before the duplicate check, even when the report then
        // turns out to be skipped.
        val eventJson = jsonHelper.adapter(SentryEvent::class.java).toJson(event)
        // The hash covers only the serialized exception, so two reports with equal exceptions but
        // different messages share one cache key; if there is no exception or it serializes to
        // null, throttling is skipped entirely.
        val hash = event.exception?.let {
            jsonHelper.adapter(SentryEx::class.java).toJson(it)?.hash("SHA-256")
        }
        // Skip while reporting is paused, or while the same exception is still cached as sent.
        if (!hash.isNullOrBlank()) {
            val r = sentryResponse
            // No stored response means reporting has never been paused; a stored response with
            // enabled false stops every hashed report until init clears it at a later
            // construction.
            if (r == null || r.enabled) {
                // The key is "io.privonor.wave.SENTRY_HASH_<hash>", which matches the prefix that
                // init clears when an expired response had paused reporting.
                val key = arrayOf("io.privonor.wave.SENTRY_HASH", hash).joinToString("_")
                var disabled = false
                sharedPrefRepository.getStringValue(key)?.let { cachedJson ->
                    jsonHelper.tryDeserialize(SentryHashCache::class.java, cachedJson, false) as SentryHashCache?
                }?.let {
                    // E.g. an entry created 30 s ago with ttlSeconds 60 gives diff 30, so the
                    // report is skipped; at 61 s the entry is removed and the report is sent.
                    val diff = (System.currentTimeMillis() - it.createdAt) / 1000
                    if (diff > it.ttlSeconds) {
                        sharedPrefRepository.remove(key)
                    } else {
                        disabled = true
                    }
                }
                if (disabled) {
                    return
                }
            } else {
                return
            }
        }

        // With no hash, the final path segment is empty.
        val url = String.format(
            ServerEnvironment.current.url + "/frontend-error/v0/sentry/stacktraces/%s",
            hash ?: ""
        )
        val sdk = metadataRepository.getSdk()
        val app = metadataRepository.appLazy.value as App

        // The message is hashed separately from the exception, so the server receives both
        // identities.
        val headers = mutableMapOf(
            "x-privonor-sdk-hash" to sdk.app_id,
            "x-privonor-sdk-version" to sdk.sdk_build.toString(),
            "x-privonor-err-message-hash" to report.msg.hash("SHA-256"),
            "x-privonor-user-id" to userRepository.userIdLazy.value,
            "x-privonor-android-version" to Build.VERSION.SDK_INT.toString()
        ).apply { app.version_code?.let { put("x-privonor-app-version-code", it.toString()) } }

        // The call returns at once; the response handler gets this repository and the hash so it
        // can act on the result.
        httpCall.enqueueAsync(
            method = "POST",
            url = url,
            payload = eventJson,
            headers = headers,
            onResponse = SentryResponseHandler(this, hash)
        )
    }

    companion object {
        @JvmStatic
        fun withAppInfo(map: Map<String, String>): Map<String, String> {
            // Works on a copy, so the caller's map is never mutated, and existing "app.bundle_id"
            // or "app.version" entries in the copy are overwritten.
            val withInfo = if (ServiceLocator.isInitialized()) {
                map.toMutableMap().apply {
                    put("app.bundle_id", ServiceLocator.applicationContext.packageName)
                    put(
                        "app.version",
                        ServiceLocator.appVersionInfo.versionName()
                    )
                }
            } else {
                // Without initialization the original map is returned unchanged after this
                // warning.
                Logger2.warn("Please make sure you call PrivonorWave.initialize(applicationContext);")
                null
            }
            return withInfo ?: map
        }
    }
}
