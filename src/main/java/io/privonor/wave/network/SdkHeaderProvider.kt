/*
 * Builds the ordered header map for SDK requests, holding at most the sdk-hash entry taken from
 * the repository's app_id. A failing lookup is logged and, once the ServiceLocator is initialized,
 * reported to Sentry as a warning; the header is then left out, so the map may be empty.
 */
package io.privonor.wave.network

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.repo.MetadataRepository
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2

internal class SdkHeaderProvider(val metadataRepository: MetadataRepository) {

    fun buildHeaders(): LinkedHashMap<String, String> {
        return linkedMapOf<String, String>().apply {
            val hash = try {
                metadataRepository.getSdk().app_id
            } catch (e: Exception) {
                // A missing hash is not fatal; report it and send the request without the header
                Logger2.w("tryOptional WARNING")
                // The locator is checked first so the Sentry reporter is only touched after
                // initialization.
                if (ServiceLocator.isInitialized()) {
                    ServiceLocator.sentryReporter.value.report(
                        "TRY_OPTIONAL",
                        e,
                        SentryLevel.WARNING,
                        emptyMap()
                    )
                } else {
                    Logger2.i("Please make sure you call PrivonorWave.initialize(applicationContext);")
                }
                null
            }
            hash?.let {
                put("x-privonor-sdk-hash", it)
            }
        }
    }

}
