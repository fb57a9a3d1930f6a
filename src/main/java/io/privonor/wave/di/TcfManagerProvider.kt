package io.privonor.wave.di

import io.privonor.wave.tcf.TcfManager

/**
 * Uses the same ServiceLocator.adCache source as TcfViewProvider.
 */
object TcfManagerProvider : Function0<TcfManager> by {
    TcfManager(
        tcfRepository = ServiceLocator.adCache.value
    )
}
