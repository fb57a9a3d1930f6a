/*
 * Decides whether to fetch the SDK config, builds a gRPC ConfigRequest with identification
 * headers, runs it on the IO executor and publishes the outcome through the lifecycle's
 * configHolder. requestConfig needs at least one of a valid alphanumeric SDK hash or a publisher
 * id. It skips the call while a config stored under schema version 2 is less than a day old. Both
 * handlers mark configHolder as set, invoke every queued listener and then clear the list, so
 * waiters are released even on failure, with null. Only success stores the timestamp and schema
 * version that gate the next request.
 */
package io.privonor.wave.repo.config

import android.app.Application
import com.squareup.wire.GrpcMethod
import io.privonor.wave.api.config.service.v1.Config
import io.privonor.wave.api.config.service.v1.ConfigRequest
import io.privonor.wave.api.config.service.v1.ConfigService
import io.privonor.wave.api.config.service.v1.ConfigServiceClient
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.internal.WaveLifecycle
import io.privonor.wave.network.AsyncRequest
import io.privonor.wave.network.ExecuteBlockingTask
import io.privonor.wave.network.SdkHeaderProvider
import io.privonor.wave.network.withMetadata
import io.privonor.wave.repo.MetadataRepository
import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.threading.ioExecutor
import io.privonor.wave.util.Logger
import io.privonor.wave.util.getSdkTimezoneOffset
import java.util.concurrent.TimeUnit

/**
 * Requests the SDK config from the backend and hands the result to [WaveLifecycle].
 */
internal class ConfigRepository(
    val context: Application,
    val configService: ConfigServiceClient,
    val pref: SharedPrefsStore,
    val sentryReport: SentryReporter,
    val metadataRepository: MetadataRepository,
    val waveLifecycle: WaveLifecycle,
    val headers: SdkHeaderProvider,
) {

    /**
     * configVersion reaches the request only when the stored schema version is 2; otherwise the
     * request carries a null version.
     */
    fun requestConfig(configVersion: Int?) {
        // The regex must match the whole string of ASCII letters or digits, so an app_id such as
        // "ab-1" yields null here.
        val sdkHash = metadataRepository.getSdk().app_id.takeIf { Regex("[A-Za-z0-9]+").matches(it) }
        val publisherId = metadataRepository.privonorManifest.publisherId.value
        if (sdkHash == null && publisherId == null) {
            Logger.e(
                "‼️‼️‼️\n" +
                        "No valid SDK hash or publisherId values were provided\n" +
                        "‼️‼️‼️\n",
                null
            )
            // If there is no way to generate a hash as a tracking id or there is no publisher id, we stop the call.
            return
        }

        // The version is only sent when the persisted config has the current schema version
        var version: Int? = null
        if (pref.preferences.getInt("io.privonor_PERSISTED_CONFIG_VERSION_KEY", 0) == 2) {
            // A missing or non-positive timestamp becomes null, which forces a new request.
            val lastUpdateOfConfig = pref.preferences.getLong("io.privonor_LAST_UPDATE_OF_CONFIG", -1L)
                .takeIf { it > 0L }
            // With a TTL of 86,400,000 ms, a config saved 23 hours ago returns early, while one
            // saved 25 hours ago falls through to a new request.
            if (lastUpdateOfConfig != null &&
                (System.currentTimeMillis() - lastUpdateOfConfig) <= CONFIG_TTL_MILLIS
            ) {
                Logger.i("No need for a new config request")
                return
            }
            version = configVersion
        }

        val configRequest = ConfigRequest(context.getSdkTimezoneOffset(), version)

        // The builder runs when the task executes, so the hash and publisher id headers are read
        // again at that time rather than reusing the values checked above.
        val task = AsyncRequest(configRequest) {
            val call = configService.RequestConfig()
            val metadata = LinkedHashMap<String, String>()
            // Only a valid hash is sent; failures are reported and treated as a missing hash
            val headerHash = try {
                headers.metadataRepository.getSdk().app_id.takeIf { Regex("[A-Za-z0-9]+").matches(it) }
            } catch (e: Exception) {
                Logger.d("tryOptional WARNING")
                // The exception is reported as a TRY_OPTIONAL warning only if ServiceLocator is
                // initialized; either way the hash header is omitted.
                if (ServiceLocator.isInitialized()) {
                    ServiceLocator.sentryReporter.value.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
                } else {
                    Logger.w("Please make sure you call PrivonorWave.initialize(applicationContext);")
                }
                null
            }
            if (headerHash != null) {
                metadata["x-privonor-sdk-hash"] = headerHash
            }
            val headerPublisherId = headers.metadataRepository.privonorManifest.publisherId.value
            if (headerPublisherId != null) {
                metadata["x-privonor-publisher-id"] = headerPublisherId
            }
            metadata["x-privonor-ua"] = "Android/103040"
            call.withMetadata(metadata)
        }

        fun successHandler(config: Config) {
            Logger.d("ConfigRepository#onSuccess: config: $config")

            // Save config data to shared preference
            pref.putLong("io.privonor_LAST_UPDATE_OF_CONFIG", System.currentTimeMillis())
            // Writing 2 here makes the next requestConfig check the TTL and forward configVersion.
            pref.putInt("io.privonor_PERSISTED_CONFIG_VERSION_KEY", 2)

            // Publish the config and notify everyone waiting for it
            val configHolder = waveLifecycle.configHolder
            configHolder.value = config
            configHolder.isSet = true
            for (listener in configHolder.listeners) {
                listener(config)
            }
            // Clearing after the loop means each queued listener is called once for this result.
            configHolder.listeners.clear()
        }

        fun failureHandler(exception: Exception) {
            Logger.e("ConfigRepository#onFailure: exception")
            val configHolder = waveLifecycle.configHolder
            // No timestamp is written on failure, so the next requestConfig call tries again
            // instead of waiting out the TTL.
            configHolder.value = null
            configHolder.isSet = true
            for (listener in configHolder.listeners) {
                listener(null)
            }
            configHolder.listeners.clear()
            sentryReport.sendWithDefaults("CONFIG_REQUEST_FAILED", exception)
        }

        // The local handlers are passed as function references, and the task with its handlers
        // runs on the IO executor rather than the caller's thread.
        ioExecutor(ExecuteBlockingTask(task, ::successHandler, ::failureHandler))
    }

    companion object {
        private val CONFIG_TTL_MILLIS = TimeUnit.DAYS.toMillis(1)
    }
}
