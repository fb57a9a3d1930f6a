/*
 * Interceptor that forwards the request unchanged and returns the response as is.
 */
package io.privonor.wave.network

import okhttp3.Interceptor
import okhttp3.Response

internal class PassThroughInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
