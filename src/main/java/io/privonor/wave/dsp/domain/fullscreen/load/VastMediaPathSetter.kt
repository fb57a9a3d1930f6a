package io.privonor.wave.dsp.domain.fullscreen.load

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

/**
 * Once the video is downloaded, stores its local path in the Vast model.
 */
class VastMediaPathSetter(
    private val adLoader: FullscreenAdLoader,
    private val adId: String
) : (String) -> Unit {
    /**
     * Does nothing if no Vast ad is registered under this id, or it has no media file.
     */
    override fun invoke(path: String) {
        val vastModel = (adLoader.adsHolder.ads[adId] as? FullscreenAd.Vast)?.vastModel
        vastModel?.mediaFile?.localPath = path
    }
}
