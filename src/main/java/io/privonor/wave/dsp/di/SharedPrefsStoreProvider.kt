/*
 * Returns the service locator's data store as the SharedPrefsStore rather than constructing a
 * store.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.repo.SharedPrefsStore

internal object SharedPrefsStoreProvider : () -> SharedPrefsStore {
    override operator fun invoke(): SharedPrefsStore = ServiceLocator.dataStore.value
}
