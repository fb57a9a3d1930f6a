/*
 * Creates a new OmSessionManager on each call with two separate notifiers from Dependencies: the
 * DSP ad state notifier and the ad state store.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.omsdk.OmSessionManager

internal object OmsdkSessionProvider : () -> OmSessionManager {
    override operator fun invoke(): OmSessionManager = OmSessionManager(
        app = Dependencies.application.value,
        jsProvider = Dependencies.omsdkJsProvider.value,
        dspAdStateNotifier = Dependencies.adStateNotifier.value,
        adStateNotifier = Dependencies.adStateStore.value,
    )
}
