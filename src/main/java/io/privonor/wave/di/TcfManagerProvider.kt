package io.privonor.wave.di

import io.privonor.wave.tcf.TcfManager

/**
 * Uses the same ServiceLocator.tcfRepository source as TcfViewProvider.
 */
object TcfManagerProvider : Function0<TcfManager> by {
    TcfManager(
        tcfRepository = ServiceLocator.tcfRepository.value
    )
}
