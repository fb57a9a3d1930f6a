/*
 * Returns the SSP service client held by the service locator instead of creating one.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.api.ssp.service.v1.SSPServiceClient
import io.privonor.wave.di.ServiceLocator

internal object SspClientProvider : () -> SSPServiceClient {
    override operator fun invoke(): SSPServiceClient = ServiceLocator.sspService.value
}
