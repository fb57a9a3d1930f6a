/*
 * Handles the HTTP response to the Sentry settings request. A successful, non-blank body is parsed
 * into a SentryResponse, saved to shared preferences and kept on the repository, where
 * SentryErrorReporter reads its enabled flag. When a hash was given, its cache duration is also
 * stored under a key built from that hash.
 */
package io.privonor.wave.sentry

import io.privonor.wave.sentry.model.SentryHashCache
import io.privonor.wave.sentry.model.SentryResponse

import okhttp3.Response

internal class SentryResponseHandler(
    private val repository: SentryRepository,
    private val hash: String?
) : (Response) -> Unit {

    override fun invoke(response: Response) {
        // Failed responses, empty bodies and a null parse result leave both the stored settings
        // and the in-memory settings unchanged.
        if (response.isSuccessful) {
            response.body?.string()?.takeUnless { it.isBlank() }?.let {
                val sentry = repository.jsonHelper.tryDeserialize(SentryResponse::class.java, it, false) as SentryResponse?

                sentry?.apply {

                    repository.sharedPrefRepository.putJson(
                        "io.privonor.wave.SENTRY_RESPONSE",
                        this,
                        SentryResponse::class.java
                    )

                    repository.sentryResponse = this

                    // Written only for a non-blank hash. The hash "abc" gives key
                    // "io.privonor.wave.SENTRY_HASH_abc".
                    hash?.takeIf { it.isNotBlank() }?.let { hash ->

                        repository.sharedPrefRepository.putJson(
                            arrayOf("io.privonor.wave.SENTRY_HASH", hash).joinToString("_"),
                            SentryHashCache(hash, cacheDuration = this.cacheDuration),
                            SentryHashCache::class.java
                        )
                    }
                }
            }
        }
    }
}
