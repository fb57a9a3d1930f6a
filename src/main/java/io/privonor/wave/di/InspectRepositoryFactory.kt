/*
 * Builds a new InspectRepository per call, reading trackingParametersFactory, inspectServiceClient
 * and sdkHeaderProvider through .value in that order, so each is resolved when invoked.
 */
package io.privonor.wave.di

import io.privonor.wave.repo.InspectRepository

internal object InspectRepositoryFactory : () -> InspectRepository {
    override fun invoke(): InspectRepository =
        InspectRepository(
            trackingParameterProvider = ServiceLocator.trackingParametersFactory.value,
            inspectServiceClient = ServiceLocator.inspectServiceClient.value,
            headers = ServiceLocator.sdkHeaderProvider.value,
        )
}
