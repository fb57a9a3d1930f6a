/*
 * Reports a fixed missing-ad-info message through the sentry client, with no extra data.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui

import io.privonor.wave.di.ServiceLocator

object MissingAdInfoReporter : () -> Unit {
    override fun invoke() {
        ServiceLocator.sentryClient.value.captureMessage(
            "AD_ACTIVITY_MISSING_AD_INFO",
            "",
            null,
            emptyMap()
        )
    }
}
