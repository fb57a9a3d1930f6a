/*
 * Callback for an ad request: onSuccess gets the response, onError the failure.
 */
package io.privonor.wave.repo;

import io.privonor.wave.api.ssp.service.v1.RequestAdResponse;

public interface AdResponseCallback {

    void onSuccess(RequestAdResponse adResponse);

    
    void onError(Exception cause);
}
