/*
 * Base for the mediation interstitial callbacks of one retrieved ad. Each event is forwarded to
 * the AdStateNotifier together with that ad. Shown, show-failed and closed events also reach the
 * public show listener through tasks queued on uiExecutor. Subclasses supply onAdCloseComplete,
 * which runs after the close listeners and before the close callback is queued.
 */
package io.privonor.wave.ad.preloading

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.ad.state.CustomAdEvent
import io.privonor.wave.mediation.AdapterAdShowFailureException
import io.privonor.wave.mediation.MediationAdStateListener
import io.privonor.wave.sdk.PrivonorAdShowListener
import io.privonor.wave.sentry.SentryReporter
import io.privonor.wave.sentry.sendWithDefaults
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2

abstract class PreloadAdStateListener(
    protected val ad: RetrievedAd,
    protected val adStateNotifier: AdStateNotifier,
    private val sentryReport: SentryReporter,
    open val showListener: PrivonorAdShowListener?
) : MediationAdStateListener.Interstitial {
    override fun onAdPaused() {
        adStateNotifier.notifyPaused(ad)
    }

    override fun onAdShown() {
        adStateNotifier.notifyShown(ad)

        uiExecutor(AdShownNotifier(this))
    }

    override fun onAdShowFailed(exception: AdapterAdShowFailureException) {
        // The failure is reported along with the ad's response before the listener task is queued.
        sentryReport.sendWithDefaults("ERROR_SHOW_AD_BY_ADAPTER", exception, ad.response)

        uiExecutor(AdShowErrorNotifier(this, exception))
    }

    abstract fun onAdCloseComplete()

    override fun onCustomEvent(
        label: String,
        trackingUrls: List<String>,
        extras: Map<String, String>
    ) {
        adStateNotifier.notifyCustomEvent(CustomAdEvent(ad, label, trackingUrls, extras))
    }

    override fun onAdClicked() {
        adStateNotifier.notifyClicked(ad)
    }

    override fun onAdResumed() {
        adStateNotifier.notifyResumed(ad)
    }

    override fun onAdClosed() {
        Logger2.log("Triggering close")
        // Close listeners run in list order on the calling thread, before the subclass hook and
        // before the UI callback.
        for (listener in adStateNotifier.closeListeners) {
            listener(ad)
        }

        onAdCloseComplete()

        uiExecutor(CloseCallback(this))
    }
}
