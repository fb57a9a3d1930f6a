package io.privonor.wave.sentry

import io.privonor.wave.repo.SharedPrefsStore
import io.privonor.wave.sentry.model.SentryHashCache
import io.privonor.wave.sentry.model.SentryResponse

import okhttp3.Response

/**
 * Non-success responses, empty or blank bodies and unparseable JSON leave stored state unchanged.
 */
internal class SentryResponseHandler(
    private val repository: SentryReporter2,
    private val hash: String?
) : (Response) -> Unit {

    override fun invoke(response: Response) {
        if (response.isSuccessful) {
            response.body?.string()?.takeUnless { it.isBlank() }?.let {
                val sentry = repository.jsonParser.fromJson(SentryResponse::class.java, it, false)

                sentry?.apply {

                    // Kept in prefs and in memory; triggerSentry checks the in-memory enabled
                    // flag.
                    SharedPrefsStore.putJson(
                        repository.sharedPrefRepository,
                        "io.privonor.wave.SENTRY_RESPONSE",
                        this,
                        SentryResponse::class.java
                    )

                    repository.sentryResponse = this

                    // Written only for a non-blank hash. The hash "abc" gives key
                    // "io.privonor.wave.SENTRY_HASH_abc".
                    hash?.takeIf { it.isNotBlank() }?.let { hash ->

                        SharedPrefsStore.putJson(
                            repository.sharedPrefRepository,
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
