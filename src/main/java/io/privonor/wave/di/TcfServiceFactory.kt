package io.privonor.wave.di

import io.privonor.wave.tcf.TcfEventHandler

/**
 * Three ServiceLocator members are read per call, in argument order.
 */
internal object TcfServiceFactory : () -> TcfEventHandler {
    override fun invoke(): TcfEventHandler =
        TcfEventHandler(
            userIdStore = ServiceLocator.tcfConsentUi,
            cacheManager = ServiceLocator.adCache,
            networkMonitorInit = ServiceLocator.networkMonitor,
        )
}
