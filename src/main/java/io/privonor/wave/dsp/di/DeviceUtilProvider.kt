/*
 * Returns the DeviceUtil held by the service locator rather than creating one.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.util.DeviceUtil

internal object DeviceUtilProvider : () -> DeviceUtil {
    override operator fun invoke(): DeviceUtil = ServiceLocator.deviceUtil.value
}
