/*
 * Returns the service locator's device data provider instead of constructing a new one on each
 * call.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.data.DeviceDataProvider
import io.privonor.wave.di.ServiceLocator

internal object DataProvider : () -> DeviceDataProvider {
    override operator fun invoke(): DeviceDataProvider = ServiceLocator.deviceDataProvider.value
}
