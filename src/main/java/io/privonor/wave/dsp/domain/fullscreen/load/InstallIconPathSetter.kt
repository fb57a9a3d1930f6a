package io.privonor.wave.dsp.domain.fullscreen.load

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

/**
 * Once the install button icon is downloaded, let the Vast ad know where we can find it.
 */
class InstallIconPathSetter(
    private val adLoader: FullscreenAdLoader,
    private val adId: String
) : (String) -> Unit {
    /**
     * The path is dropped if no Vast ad is registered under this id.
     */
    override fun invoke(path: String) {
        (adLoader.adsHolder.ads[adId] as? FullscreenAd.Vast)?.vastPath = path
    }
}
