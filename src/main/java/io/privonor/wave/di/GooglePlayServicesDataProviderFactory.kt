/*
 * Builds a new GooglePlayServicesDataProvider on each invoke, from the application context and the
 * ServiceLocator data store.
 */
package io.privonor.wave.di

import io.privonor.wave.data.GooglePlayServicesDataProvider

internal object GooglePlayServicesDataProviderFactory : Function0<GooglePlayServicesDataProvider> by {
    GooglePlayServicesDataProvider(
        application = ServiceLocator.applicationContext,
        sharedPrefRepository = ServiceLocator.dataStore.value
    )
}
