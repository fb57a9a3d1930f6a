package io.privonor.wave.dsp.omsdk

import io.privonor.wave.dsp.domain.DspAd
import io.privonor.wave.dsp.domain.banner.BannerAd
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2

class ImpressionHandler(private val manager: OmSessionManager): (DspAd) -> Unit {
    override fun invoke(ad: DspAd) {
        // Ads not measured are ignored. Vast ads send START, banners open an HTML session,
        // and other ads do nothing.
        if (ad.measured) {
            Logger2.d("OMPrivonor#handleOnImpression: ")
            when {
                ad is FullscreenAd.Vast -> uiExecutor(VastEventTask(ad, manager, "START"))

                ad is BannerAd -> uiExecutor(BannerImpressionTask(manager, ad))

                else -> {}
            }
        }
    }
}
