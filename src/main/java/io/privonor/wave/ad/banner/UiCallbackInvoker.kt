package io.privonor.wave.ad.banner

/**
 * Invokes the wrapped banner callback.
 */
internal class UiCallbackInvoker(
    private val callback: DestroyBannerTask
) : Function0<Unit> {
    /**
     * Lets the DestroyBannerTask be passed where a Function0 is expected.
     */
    override operator fun invoke() {
        callback()
    }

}
