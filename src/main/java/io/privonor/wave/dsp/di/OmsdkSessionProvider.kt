package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.omsdk.OmSessionManager

/**
 * Builds a new OmSessionManager per call; it receives both adStateNotifier and adStateStore from
 * Dependencies.
 */
internal object OmsdkSessionProvider : () -> OmSessionManager {
    override operator fun invoke(): OmSessionManager = OmSessionManager(
        context = Dependencies.application.value,
        omsdkJsProvider = Dependencies.omsdkJsProvider.value,
        adStateNotifier = Dependencies.adStateNotifier.value,
        adStateNotifierV2 = Dependencies.adStateStore.value,
    )
}
