package io.privonor.wave.api.external_events.service.v3;

import com.squareup.wire.Service;

/**
 * Declares an interface that adds no methods and only extends Wire's Service type.
 */
public interface ExternalEventsService extends Service {
}
