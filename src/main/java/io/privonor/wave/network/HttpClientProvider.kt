/*
 * Derives a client from the holder's base OkHttpClient, sharing its pool, adding the pass-through
 * then decompression interceptors in that order, plus a 50 MiB disk cache under the app's cache
 * directory.
 */
package io.privonor.wave.network

import java.io.File

import okhttp3.Cache
import okhttp3.OkHttpClient

internal class HttpClientProvider(
    private val clientHolder: HttpCaller,
) : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return clientHolder.okHttpClient.newBuilder()
            .addInterceptor(PassThroughInterceptor())
            .addInterceptor(DecompressInterceptor())
            .cache(
                Cache(
                    File(clientHolder.context.cacheDir, "privonor_http_cache"),
                    50L * 1024 * 1024 // 50mb
                )
            )
            .build()
    }

}
