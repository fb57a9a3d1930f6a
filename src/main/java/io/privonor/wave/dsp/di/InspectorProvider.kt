/*
 * Returns the service locator's InspectManager instead of constructing a new one.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.inspect.InspectManager

internal object InspectorProvider : () -> InspectManager {
    override operator fun invoke(): InspectManager = ServiceLocator.inspectManager.value
}
