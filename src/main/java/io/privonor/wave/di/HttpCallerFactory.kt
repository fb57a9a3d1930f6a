/*
 * New HttpCaller per call, given applicationContext and ServiceLocator.httpClient.value as its
 * okHttpClient.
 */
package io.privonor.wave.di

import io.privonor.wave.network.HttpCaller

internal object HttpCallerFactory : () -> HttpCaller {
    override fun invoke(): HttpCaller =
        HttpCaller(
            context = ServiceLocator.applicationContext,
            okHttpClient = ServiceLocator.httpClient.value,
        )
}
