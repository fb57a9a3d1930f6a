/*
 * Opens an HTML measurement session for a banner, keyed by its request id and backed by its web
 * view.
 */
package io.privonor.wave.dsp.omsdk

import io.privonor.wave.dsp.domain.banner.BannerAd

internal class BannerImpressionTask(
    private val manager: OmSessionManager,
    private val bannerAd: BannerAd
): () -> Unit {
    override fun invoke() {
        manager.createHtmlSession(bannerAd.requestId, bannerAd.webView)
    }
}
