/*
 * Routes a fullscreen ad's state events to its show callback. bindListeners registers one handler
 * on each AdStateNotifier action stream, keyed by the ad's id, and each handler calls the matching
 * listener method.
 */
package io.privonor.wave.dsp.domain.fullscreen.show

import io.privonor.wave.dsp.domain.AdStateNotifier
import io.privonor.wave.dsp.domain.fullscreen.AdStore
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

internal class FullscreenAdBinder(
    val fullscreenAdsHolder: AdStore,
    val dspAdStateNotifier: AdStateNotifier
) {
    // The ad manager reads the loaded ads under this name.
    val adCache: AdStore get() = fullscreenAdsHolder

    fun bindListeners(fullscreenAd: FullscreenAd, listener: FullscreenShowCallback) {
        AdStateNotifier.bindOnAd(dspAdStateNotifier.showActions, fullscreenAd.id) { listener.onAdDisplayed() }
        AdStateNotifier.bindOnAd(dspAdStateNotifier.clickActions, fullscreenAd.id) { listener.onAdClicked() }
        AdStateNotifier.bindOnAd(dspAdStateNotifier.impressionActions, fullscreenAd.id) { listener.onPresented() }
        AdStateNotifier.bindOnAd(dspAdStateNotifier.closeActions, fullscreenAd.id) { listener.onClose() }
        // The error payload becomes the cause of a FullscreenShowException, whose message defaults
        // to the cause's message.
        AdStateNotifier.bindOnAd(dspAdStateNotifier.errorActions, fullscreenAd.id) {
            listener.onDisplayFailed(FullscreenShowException(it))
        }
        AdStateNotifier.bindOnAd(dspAdStateNotifier.resultActions, fullscreenAd.id) { listener.onEvent(it) }
        // The reward handler is bound for every listener but acts only for a
        // FullscreenShowListener; onDismissed is bound for that type alone.
        AdStateNotifier.bindOnAd(dspAdStateNotifier.rewardActions, fullscreenAd.id) { (listener as? FullscreenShowListener)?.grantReward() }
        if (listener is FullscreenShowListener) {
            AdStateNotifier.bindOnAd(dspAdStateNotifier.closeListenerActions, fullscreenAd.id) { listener.onDismissed() }
        }
    }
}
