/*
 * Builds a new TcfEventHandler per call from tcfConsentUi, tcfRepository and tcfGenerator, each
 * read through .value in that order.
 */
package io.privonor.wave.di

import io.privonor.wave.tcf.TcfEventHandler

internal object TcfServiceFactory : () -> TcfEventHandler {
    override fun invoke(): TcfEventHandler =
        TcfEventHandler(
            consentManager = ServiceLocator.tcfConsentUi.value,
            tcfRepository = ServiceLocator.tcfRepository.value,
            tcfGenerator = ServiceLocator.tcfGenerator.value,
        )
}
