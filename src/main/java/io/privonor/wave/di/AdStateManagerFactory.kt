package io.privonor.wave.di

import io.privonor.wave.ad.state.AdStateManager

/**
 * A fresh AdStateManager each call, wrapping whatever ServiceLocator.adStateNotifier returns then.
 */
internal object AdStateManagerFactory : () -> AdStateManager {
    override fun invoke(): AdStateManager =
        AdStateManager(adStateStore = ServiceLocator.adStateNotifier.value)
}
