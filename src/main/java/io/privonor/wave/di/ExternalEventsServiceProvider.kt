package io.privonor.wave.di

import io.privonor.wave.api.external_events.service.v3.ExternalEventsService

/**
 * Each invoke builds a new ExternalEventsService around ServiceLocator.grpcClient.
 */
internal object ExternalEventsServiceProvider : Function0<ExternalEventsService> by {
    ExternalEventsService(
        grpcClient = ServiceLocator.grpcClient.value
    )
}
