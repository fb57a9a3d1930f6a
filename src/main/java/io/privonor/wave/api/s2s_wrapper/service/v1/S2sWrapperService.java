package io.privonor.wave.api.s2s_wrapper.service.v1;

import com.squareup.wire.Service;

/**
 * Declares an interface that adds no methods and only extends Wire's Service type.
 */
public interface S2sWrapperService extends Service {
}
