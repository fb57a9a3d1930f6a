/*
 * Declares an interface extending Wire's Service type, adding no methods.
 */
package io.privonor.wave.api.config.service.v1;

import com.squareup.wire.Service;

public interface ConfigService extends Service {
}
