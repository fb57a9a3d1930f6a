/*
 * Ad callback that pings tracking URLs. Ads other than FullscreenAd and a null trackingUrls list
 * are ignored, and each URL that URLUtil.isValidUrl accepts is queued on the shared HttpCaller,
 * while invalid ones are skipped.
 */
package io.privonor.wave.dsp.domain.fullscreen.show

import android.webkit.URLUtil
import io.privonor.wave.dsp.domain.DspAd
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

internal class TrackingUrlHandler(private val dependencies: FullscreenShowDependencies) :
    (DspAd) -> Unit {
    override fun invoke(ad: DspAd) {
        if (ad !is FullscreenAd) return
        ad.trackingUrls?.let { trackingUrls ->
            for (url in trackingUrls) {
                if (URLUtil.isValidUrl(url)) {
                    dependencies.httpCall.enqueueAsync(url = url)
                }
            }
        }
    }
}
