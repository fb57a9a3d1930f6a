/*
 * Checks that getDevice fills a bid request's device model, language, screen PPI and device type
 * from DebugSettings, not from the device.
 */
package io.privonor.wave.data

import io.privonor.wave.api.third_party.iab.openrtb.v2.DeviceType
import io.privonor.wave.debug.DebugSettings
import io.privonor.wave.di.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceDataProviderTest {

    /** O2: the device data of a bid request takes the DebugSettings overrides in place of the device's values. */
    @Test
    fun deviceDataCarriesDebugOverrides() {
        // The provider is reached through ServiceLocator, so ServiceLocator is initialized before
        // the overrides are set and getDevice reads them.
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        DebugSettings.customDeviceModel = "DebugModel"
        DebugSettings.customLanguage = "xx"
        DebugSettings.customScreenPPI = 123
        DebugSettings.isTablet = true
        val device = ServiceLocator.deviceDataProvider.value.getDevice(false)
        // Comparing one list shows every mismatched field in a single failure.
        assertEquals(listOf("DebugModel", "xx", 123, DeviceType.TABLET),
            listOf(device.model, device.language, device.ppi, device.devicetype))
    }
}
