/*
 * Builds OkHttp requests that ask for Brotli-encoded replies and runs them on the calling thread
 * or on the I/O executor. Both paths use the lazily created client, so it is built on the first
 * request. Queued calls pass the finished request to a task that reports to the given callbacks.
 */
package io.privonor.wave.network

import android.app.Application
import io.privonor.wave.threading.ioExecutor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

class HttpCaller(
    val context: Application,
    val okHttpClient: OkHttpClient
) {
    internal val lazyOkHttpClient = lazy(HttpClientProvider(this))

    @Throws(IOException::class)
    fun get(url: String, headers: Map<String, String> = emptyMap()): Response {
        val request = Request.Builder()
            .method("GET", null)
            .url(url)
            .apply {
                // Request Brotli-compressed responses by default.
                for (header in mapOf("Accept-Encoding" to "br")) {
                    addHeader(header.key, header.value)
                }
                // addHeader appends rather than replaces, so a caller's own Accept-Encoding is
                // sent alongside br, not instead of it.
                for (header in headers) {
                    addHeader(header.key, header.value)
                }
            }
            .build()

        // This blocks the calling thread until the reply arrives, and the caller owns the returned
        // Response and must close it.
        return lazyOkHttpClient.value.newCall(request).execute()
    }

    fun enqueueAsync(
        method: String = "GET",
        url: String,
        payload: String? = null,
        userAgent: String? = null,
        headers: Map<String, String> = emptyMap(),
        onResponse: (Response) -> Unit = IgnoreResponseCallback,
        onFailure: (IOException) -> Unit = IgnoreExceptionCallback
    ) {
        // OkHttp rejects a GET with a payload or a POST without one here, on the caller's thread,
        // before anything is queued.
        val request: Request = Request.Builder()
            .method(
                method,
                payload?.toRequestBody()
            )
            .url(url)
            .apply {
                // Request Brotli-compressed responses by default.
                for (header in mapOf("Accept-Encoding" to "br")) {
                    addHeader(header.key, header.value)
                }
                for (header in headers) {
                    addHeader(header.key, header.value)
                }
                if (userAgent != null) {
                    addHeader("User-Agent", userAgent)
                }
            }
            .build()

        ioExecutor {
            HttpCallTask(this, request, onResponse, onFailure).invoke()
        }
    }
}
