/*
 * Ties an interstitial fullscreen ad to an AdManager. The base class receives the ad, the state
 * notifier and the listener, and on dismissal the manager's loader discards the ad under its
 * response's request id.
 */
package io.privonor.wave.dsp.ads;

import io.privonor.wave.ad.RetrievedAd;
import io.privonor.wave.ad.state.AdStateNotifier;

public final class InterstitialAdHandler extends InterstitialFullscreenAd {

    public final RetrievedAd retrievedAd;

    public final AdManager adManager;

    public InterstitialAdHandler(RetrievedAd retrievedAd, PrivonorAdsInterstitialAdListener privonorAdsInterstitialAdListener, AdManager adManager, AdStateNotifier adStateNotifier) {
        super(retrievedAd, adStateNotifier, privonorAdsInterstitialAdListener);
        this.retrievedAd = retrievedAd;
        this.adManager = adManager;
    }

    @Override
    public final void onDismissed() {
        // The request id from the retrieved ad's response is the key the loader discards by.
        this.adManager.getAdLoader().discardAd(this.retrievedAd.getResponse().getRequest_id());
    }
}
