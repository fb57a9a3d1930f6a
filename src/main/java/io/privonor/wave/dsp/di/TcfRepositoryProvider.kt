package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.tcf.TcfRepository

/**
 * Hands out the SDK's TCF repository (stored consent) from ServiceLocator.
 */
internal object TcfRepositoryProvider : () -> TcfRepository {
    override operator fun invoke(): TcfRepository = ServiceLocator.tcfRepository.value
}
