package io.privonor.wave.ad.preloading;

import io.privonor.wave.ad.RetrievedAd;

public final class PreloadRequest extends PreloadTimeoutListener {
    public final AdHandler manager;
    public final String adId;
    public final RetrievedAd retrievedAd;

    /**
     * The superclass is built with its no-argument constructor; these fields are assigned once.
     */
    public PreloadRequest(
        AdHandler manager,
        String adId,
        RetrievedAd retrievedAd
    ) {

        this.manager = manager;
        this.adId = adId;
        this.retrievedAd = retrievedAd;
    }


}
