/*
 * Returns the JsonHelper held by the service locator rather than creating one.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.internal.JsonHelper

internal object JsonHelperProvider : () -> JsonHelper {
    override operator fun invoke(): JsonHelper = ServiceLocator.jsonHelper.value
}
