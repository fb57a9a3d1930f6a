package io.privonor.wave.dsp.omsdk

import io.privonor.wave.dsp.domain.DspAd
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.threading.uiExecutor

class PauseEventHandler(private val manager: OmSessionManager): (DspAd) -> Unit {
    override fun invoke(ad: DspAd) {
        // Only measured Vast ads are paused; all other ads are ignored.
        if (ad.measured && ad is FullscreenAd.Vast) {
            uiExecutor(PauseTask(manager, ad))
        }
    }
}
