/*
 * Creates a new OmsdkJsProvider on each call from the application, the request sender and the
 * Sentry reporter in Dependencies.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.omsdk.OmsdkJsProvider

internal object OmsdkProvider : () -> OmsdkJsProvider {
    override operator fun invoke(): OmsdkJsProvider = OmsdkJsProvider(
        applicationContext = Dependencies.application.value,
        httpCall = Dependencies.requestSender.value,
        sentry = Dependencies.sentryReporter.value,
    )
}
