/*
 * Decodes brotli or gzip response bodies for requests that set their own Accept-Encoding header,
 * since OkHttp then leaves decoding to the caller; other requests pass straight through. The
 * decoded body streams from the original one, and the rewritten response drops the encoding and
 * length headers.
 */
package io.privonor.wave.network

import io.privonor.wave.util.Logger2

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.internal.http.promisesBody

import okio.BufferedSource
import okio.GzipSource
import okio.buffer
import okio.source

import org.brotli.dec.BrotliInputStream

/**
 * Interceptor for response de-compression including brotli and gzip
 */
internal class DecompressInterceptor : Interceptor {

    override fun intercept(
        chain: Interceptor.Chain
    ): Response {
        val original = chain.request()
        val request = original.newBuilder().build()

        // Only requests carrying Accept-Encoding are handled here; without it OkHttp adds gzip
        // itself and decodes transparently.
        return if (original.header("Accept-Encoding") != null) {
            var response = chain.proceed(request)

            if (response.promisesBody()) {
                response.body?.let { body ->
                    response.header("Content-Encoding")?.let { encoding ->
                        Logger2.d("BrotliCompressionInterceptor#unCompress: encoding: $encoding")
                        // Because let is inline, the else branch returns the untouched response
                        // from intercept itself.
                        val source: BufferedSource = when {
                            encoding.equals("br", ignoreCase = true) ->
                                BrotliInputStream(body.source().inputStream()).source().buffer()

                            encoding.equals("gzip", ignoreCase = true) ->
                                GzipSource(body.source()).buffer()

                            // Unknown encodings are passed through untouched
                            else -> return response
                        }
                        // The decoded length is unknown, so Content-Length is removed and the new
                        // body reports length -1.
                        response = response.newBuilder()
                            .removeHeader("Content-Encoding")
                            .removeHeader("Content-Length")
                            .body(source.asResponseBody(body.contentType(), -1L))
                            .build()
                    }
                }
            }
            response
        } else {
            chain.proceed(request)
        }
    }
}
