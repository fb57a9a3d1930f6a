/*
 * Builds a new TcfRepository per call from six ServiceLocator members, tcfSharedPrefRepo first.
 * Five are read through .value when invoked; manifestConfig alone is passed as it stands, as
 * privonorManifest.
 */
package io.privonor.wave.di

import io.privonor.wave.tcf.TcfRepository

internal object TcfRepositoryFactory : () -> TcfRepository {
    override fun invoke(): TcfRepository =
        TcfRepository(
            pref = ServiceLocator.tcfSharedPrefRepo.value,
            httpCall = ServiceLocator.httpCaller.value,
            sentryReport = ServiceLocator.sentryClient.value,
            waveLifecycle = ServiceLocator.lifecycleObserver.value,
            privonorManifest = ServiceLocator.manifestConfig,
            jsonHelper = ServiceLocator.jsonHelper.value,
        )
}
