package io.privonor.wave.ad.preloading;

import io.privonor.wave.ad.RetrievedAd;
import io.privonor.wave.ad.state.AdStateNotifier;
import io.privonor.wave.sdk.PrivonorAdShowListener;
import io.privonor.wave.sentry.SentryReporter;

/**
 * A task that represents a request to show an ad.
 *
 * <p>This class extends {@link BaseShowAd} and releases the ad from its preloader
 * upon completion.
 */

public final class AdShowTask extends BaseShowAd
{

    public final RetrievedAd retrievedAd;
    public final AdHandler preloader;

    /**
     * The superclass takes the listener last, unlike this constructor's parameter order.
     */
    public AdShowTask(
            RetrievedAd retrievedAd,
            PrivonorAdShowListener listener,
            AdHandler preloader,
            AdStateNotifier adStateNotifier,
            SentryReporter sentryReporter
    ) {
        super(retrievedAd, adStateNotifier, sentryReporter,listener);
        this.retrievedAd = retrievedAd;
        this.preloader = preloader;
    }

    /**
     * Releases the same RetrievedAd that was shown, so the preloader can drop it once the close
     * has finished.
     */
    @Override
    public final void onAdCloseComplete() {
        preloader.releaseAd(retrievedAd);
    }
}
