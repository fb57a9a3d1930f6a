/*
 * Returns the billing repository held by the service locator rather than creating one per call.
 */
package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.repo.BillingRepository

internal object BillingRepositoryProvider : () -> BillingRepository {
    override operator fun invoke(): BillingRepository = ServiceLocator.billingRepository.value
}
