/*
 * When a banner's WebView is attached while visible, schedules LoadDataTask on the CPU executor,
 * which loads the banner's markup on the UI thread. A view that is hidden at attach time loads
 * nothing here, and detaching does nothing.
 */
package io.privonor.wave.dsp.domain.banner

import android.view.View
import android.webkit.WebView
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.Logger2

internal class BannerAttachListener(
    private val webView: WebView,
    private val controller: BannerAdManager,
    private val adId: String
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        Logger2.i("Banner view was attached")
        if (webView.visibility == View.VISIBLE) {
            cpuExecutor(LoadDataTask(controller, adId))
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}
