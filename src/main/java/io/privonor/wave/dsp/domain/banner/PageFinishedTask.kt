package io.privonor.wave.dsp.domain.banner

internal class PageFinishedTask(
    private val controller: BannerAdManager,
    private val adId: String
) : () -> Unit {
    /**
     * The banner's markup has rendered, so the ad counts as shown: the notifier runs its show
     * actions (S2S view, OM session) and the shown listeners (the adapter's onAdShown), as the
     * fullscreen AdStarter does. Ads no longer in adsById are skipped.
     */
    override fun invoke() {
        controller.adsById[adId]?.let { ad ->
            controller.dspAdStateNotifier.start(ad)
        }
    }
}
