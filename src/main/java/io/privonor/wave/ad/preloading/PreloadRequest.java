/*
 * Holds an AdHandler, a placement id and a RetrievedAd in final fields of a PreloadTimeoutListener
 * subclass.
 */
package io.privonor.wave.ad.preloading;

import io.privonor.wave.ad.RetrievedAd;

public final class PreloadRequest extends PreloadTimeoutListener {
    public final AdHandler preloader;
    public final String placementId;
    public final RetrievedAd retrievedAd;

    /**
     * Only stores its three arguments; the superclass constructor runs with no arguments.
     */
    public PreloadRequest(
        AdHandler preloader,
        String placementId,
        RetrievedAd retrievedAd
    ) {

        this.preloader = preloader;
        this.placementId = placementId;
        this.retrievedAd = retrievedAd;
    }


}
