/*
 * Ties a rewarded fullscreen ad to an AdManager. The base class gets the ad, notifier and
 * listener, and on dismissal the manager's loader discards the ad by its response's request id.
 */
package io.privonor.wave.dsp.ads;

import io.privonor.wave.ad.RetrievedAd;
import io.privonor.wave.ad.state.AdStateNotifier;

public final class RewardedAdHandler extends RewardedFullscreenAd {

    public final RetrievedAd retrievedAd;

    public final AdManager adManager;

    public RewardedAdHandler(RetrievedAd retrievedAd, PrivonorAdsRewardedAdListener privonorAdsRewardedAdListener, AdManager adManager, AdStateNotifier adStateNotifier) {
        super(retrievedAd, adStateNotifier, privonorAdsRewardedAdListener);
        this.retrievedAd = retrievedAd;
        this.adManager = adManager;
    }

    @Override
    public final void onDismissed() {
        this.adManager.getAdLoader().discardAd(this.retrievedAd.getResponse().getRequest_id());
    }
}
