package io.privonor.wave.di

import io.privonor.wave.tcf.TcfRepository

/**
 * Each call builds a new TcfRepository; the six ServiceLocator members are read in the order
 * listed.
 */
internal object TcfManagerFactory : () -> TcfRepository {
    override fun invoke(): TcfRepository =
        TcfRepository(
            pref = ServiceLocator.sessionStore.value,
            httpCall = ServiceLocator.requestSender.value,
            sentryReport = ServiceLocator.sentryClient.value,
            waveLifecycle = ServiceLocator.lifecycleObserver.value,
            privonorManifest = ServiceLocator.internalRetry,
            jsonHelper = ServiceLocator.internalConfig.value,
        )
}
