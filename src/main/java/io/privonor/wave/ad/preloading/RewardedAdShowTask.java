/*
 * Wraps a rewarded ad for display through RewardedAdHandler and keeps the ad and the AdHandler it
 * came from, so the ad can be released once its close completes.
 */
package io.privonor.wave.ad.preloading;

import io.privonor.wave.ad.RetrievedAd;
import io.privonor.wave.ad.state.AdStateNotifier;
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener;
import io.privonor.wave.sentry.SentryReporter;

public final class RewardedAdShowTask extends RewardedAdHandler {
    public final RetrievedAd retrievedAd;
    public final AdHandler preloader;

    public RewardedAdShowTask(
            RetrievedAd retrievedAd,
            PrivonorRewardedAdShowListener listener,
            AdHandler preloader,
            AdStateNotifier adStateNotifier,
            SentryReporter sentryReporter
    ) {
        // The superclass takes the listener last, an order that differs from this constructor's
        // parameters.
        super(retrievedAd, adStateNotifier, sentryReporter, listener);
        this.retrievedAd = retrievedAd;
        this.preloader = preloader;
    }

    @Override
    public final void onAdCloseComplete() {
        // Releases the same RetrievedAd given to the constructor, not a lookup by placement.
        preloader.releaseAd(retrievedAd);
    }
}
