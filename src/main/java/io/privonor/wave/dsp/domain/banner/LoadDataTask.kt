/*
 * Looks up the banner by id and posts its HTML load to the UI executor, because WebViews must be
 * used on the UI thread. An unknown id does nothing.
 */
package io.privonor.wave.dsp.domain.banner

import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger2

internal class LoadDataTask(
    private val controller: BannerAdManager,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        controller.adsById[adId]?.also { ad ->
            Logger2.i("DSP Banner load data called")
            uiExecutor(BannerHtmlLoadAction(ad))
        }
    }
}
