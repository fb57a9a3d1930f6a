package io.privonor.wave.di

import io.privonor.wave.tcf.TcfRepository

/**
 * Each call builds a new TcfRepository; the six ServiceLocator members are read in the order
 * listed.
 */
internal object TcfManagerFactory : () -> TcfRepository {
    override fun invoke(): TcfRepository =
        TcfRepository(
            userIdStore = ServiceLocator.sessionStore,
            requestSender = ServiceLocator.requestSender,
            sentryClient = ServiceLocator.sentryClient,
            lifecycleObserver = ServiceLocator.lifecycleObserver,
            imitator = ServiceLocator.internalRetry,
            jsonHelper = ServiceLocator.internalConfig,
        )
}
