package io.privonor.wave.api.inspect.service.v1;

import com.squareup.wire.Service;

/**
 * Declares an interface that adds no methods and only extends Wire's Service type.
 */
public interface InspectService extends Service {
}
