/*
 * Creates a new FullscreenShowDependencies on each call, pairing the ad state notifier with the
 * request sender, which is passed in as its HTTP call.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenShowDependencies

internal object FullscreenShowProvider : () -> FullscreenShowDependencies {
    override operator fun invoke(): FullscreenShowDependencies = FullscreenShowDependencies(
        dspAdStateNotifier = Dependencies.adStateNotifier.value,
        httpCall = Dependencies.requestSender.value
    )
}
