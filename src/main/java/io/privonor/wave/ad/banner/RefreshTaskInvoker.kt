package io.privonor.wave.ad.banner

/**
 * Invokes the wrapped banner callback.
 */
internal class RefreshTaskInvoker(
    private val callback: BannerRefreshTask
) : Function0<Unit> {
    /**
     * Lets the BannerRefreshTask be passed where a Function0 is expected.
     */
    override operator fun invoke() {
        callback()
    }

}
