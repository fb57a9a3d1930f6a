package io.privonor.wave.dsp.di

import io.privonor.wave.dsp.domain.fullscreen.AdStore

/**
 * Builds the store of loaded fullscreen ads, kept in the SDK's shared preferences store.
 */
internal object AdStoreProvider : () -> AdStore {
    override operator fun invoke(): AdStore = AdStore(Dependencies.sharedPrefsStore.value)
}
