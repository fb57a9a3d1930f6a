package io.privonor.wave.dsp.ads

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.ad.state.AdStateNotifier
import io.privonor.wave.ad.state.CustomAdEvent
import io.privonor.wave.dsp.domain.CustomEvent
import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenShowCallback
import io.privonor.wave.dsp.domain.fullscreen.show.FullscreenShowException
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2

/**
 * Base implementation of fullscreen ads.
 *
 * See [RewardedFullscreenAd] for internal implementation of rewarded ads.
 *
 * @property retrievedAd basic data about the retrieved ad.
 * @property stateNotifier state tracking implementation.
 * @property listener public fullscreen ad callback implementation.
 */
internal abstract class FullscreenAdBase(
    val retrievedAd: RetrievedAd,
    val stateNotifier: AdStateNotifier,
    val listener: PrivonorAdsFullscreenAdListener,
) : FullscreenShowCallback {

    /**
     * Called by onClose after the close listeners and before the public close callback is posted.
     */
    abstract fun onDismissed()

    /**
     * Only the public callback is posted here; the state notifier is not told of display failures.
     */
    final override fun onDisplayFailed(exception: FullscreenShowException) {
        uiExecutor(
            AdDisplayFailedAction(
                this,
                exception,
            ),
        )
    }

    /**
     * Order: internal close listeners first, then onDismissed, then the public close callback on
     * the UI thread.
     */
    final override fun onClose() {
        Logger2.log("Triggering close")
        stateNotifier.closeListeners.forEach { listener -> listener.invoke(retrievedAd) }
        onDismissed()
        uiExecutor(
            AdCloseAction(
                this,
            ),
        )
    }

    /**
     * The event value maps to the tracking urls (events) and the extras are passed on as they are.
     */
    final override fun onEvent(event: CustomEvent) {
        stateNotifier.notifyCustomEvent(
            CustomAdEvent(
                ad = retrievedAd,
                eventName = event.eventName,
                events = event.value,
                extras = event.extras,
            ),
        )
    }

    /**
     * Only internal state is notified; no public callback exists for this event.
     */
    final override fun onPresented() {
        stateNotifier.notifyPaused(retrievedAd)
    }

    final override fun onResumed() {
        stateNotifier.notifyResumed(retrievedAd)
    }

    /**
     * The notifier runs synchronously; the public click callback runs later through uiExecutor.
     */
    final override fun onAdClicked() {
        stateNotifier.notifyClicked(retrievedAd)
        uiExecutor(AdClickAction(this))
    }

    final override fun onAdDisplayed() {
        stateNotifier.notifyShown(retrievedAd)
        uiExecutor(
            AdDisplayedAction(
                this,
            ),
        )
    }

    /**
     * Open so rewarded ads can return their rewarded listener instead.
     */
    open fun getFullscreenListener(): PrivonorAdsFullscreenAdListener {
        return listener
    }
}
