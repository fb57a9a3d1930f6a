/*
 * Builds a new EventRepository per call from trackingParametersFactory,
 * externalEventsServiceClient and sdkHeaderProvider, read through .value in that order when
 * invoked.
 */
package io.privonor.wave.di

import io.privonor.wave.logger.EventRepository

internal object EventLoggerFactory : () -> EventRepository {
    override fun invoke(): EventRepository =
        EventRepository(
            trackingParameterProvider = ServiceLocator.trackingParametersFactory.value,
            serviceClient = ServiceLocator.externalEventsServiceClient.value,
            headers = ServiceLocator.sdkHeaderProvider.value,
        )
}
