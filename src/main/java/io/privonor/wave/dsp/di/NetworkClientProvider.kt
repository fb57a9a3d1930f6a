/*
 * Returns the service locator's SdkHeaderProvider on each call rather than constructing a new one.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.network.SdkHeaderProvider

internal object NetworkClientProvider : () -> SdkHeaderProvider {
    override operator fun invoke(): SdkHeaderProvider {
        return ServiceLocator.sdkHeaderProvider.value
    }
}
