/*
 * Groups the tracking parameter factory, event client and header provider that ImpressionEventTask
 * uses to build and send requests.
 */
package io.privonor.wave.logger

import io.privonor.wave.api.external_events.service.v3.ExternalEventsServiceClient
import io.privonor.wave.network.SdkHeaderProvider
import io.privonor.wave.repo.TrackingParametersFactory

internal class EventRepository(
    val trackingParameterProvider: TrackingParametersFactory,
    val serviceClient: ExternalEventsServiceClient,
    val headers: SdkHeaderProvider,
)
