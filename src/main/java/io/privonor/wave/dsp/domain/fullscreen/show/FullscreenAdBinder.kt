package io.privonor.wave.dsp.domain.fullscreen.show

import io.privonor.wave.dsp.domain.AdStateNotifier
import io.privonor.wave.dsp.domain.fullscreen.AdStore
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

internal class FullscreenAdBinder(
    val fullscreenAdsHolder: AdStore,
    val dspAdStateNotifier: AdStateNotifier
) {
    fun bindListeners(fullscreenAd: FullscreenAd, listener: FullscreenShowCallback) {
        AdStateNotifier.bindOnAd(dspAdStateNotifier.showActions, fullscreenAd.id) { listener.onShow() }
        AdStateNotifier.bindOnAd(dspAdStateNotifier.clickActions, fullscreenAd.id) { listener.onClick() }
        AdStateNotifier.bindOnAd(dspAdStateNotifier.impressionActions, fullscreenAd.id) { listener.onImpression() }
        AdStateNotifier.bindOnAd(dspAdStateNotifier.closeActions, fullscreenAd.id) { listener.onClose() }
        AdStateNotifier.bindOnAd(dspAdStateNotifier.errorActions, fullscreenAd.id) {
            listener.onError(FullscreenShowException(it))
        }
        AdStateNotifier.bindOnAd(dspAdStateNotifier.resultActions, fullscreenAd.id) { listener.onResult(it) }
        AdStateNotifier.bindOnAd(dspAdStateNotifier.rewardActions, fullscreenAd.id) { listener.onReward() }
        if (listener is FullscreenShowListener) {
            AdStateNotifier.bindOnAd(dspAdStateNotifier.closeListenerActions, fullscreenAd.id) { listener.onDismiss() }
        }
    }
}
