package io.privonor.wave.dsp.di

import io.privonor.wave.data.GooglePlayServicesDataProvider
import io.privonor.wave.di.ServiceLocator

/**
 * Hands out ServiceLocator's advertising-id provider, so init fetches the id into the same cache
 * the ad requests read.
 */
internal object DeviceProvider : () -> GooglePlayServicesDataProvider {
    override operator fun invoke(): GooglePlayServicesDataProvider = ServiceLocator.googlePlayServicesDataProvider.value
}
