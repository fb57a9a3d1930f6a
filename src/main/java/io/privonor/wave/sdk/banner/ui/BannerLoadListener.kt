package io.privonor.wave.sdk.banner.ui

import io.privonor.wave.sdk.banner.PrivonorBannerAdListener

/**
 * Stands between the controller and the app's optional listener for one layout: it keeps the
 * layout's loaded flag, which locks the placement ID and size, in step with the placement.
 */
internal class BannerLoadListener(
    private val layout: PrivonorBannerLayout,
    private val listener: PrivonorBannerAdListener?
) : PrivonorBannerAdListener {

    override fun onBannerAdLoaded() {
        layout.loaded = true
        listener?.onBannerAdLoaded()
    }

    override fun onBannerAdShown() {
        listener?.onBannerAdShown()
    }

    override fun onBannerAdLoadFailed(exception: Exception) {
        listener?.onBannerAdLoadFailed(exception)
    }

    /**
     * The placement is gone (destroy, or a failed load without refresh), so the layout may be
     * configured and loaded again, as after [PrivonorBannerLayout.destroy].
     */
    override fun onBannerAdDismissed() {
        layout.loaded = false
        listener?.onBannerAdDismissed()
    }
}
