package io.privonor.wave.dsp.domain.fullscreen.load

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

/**
 * Once the companion is downloaded, let VastModel know where we can find it.
 */
class VastCompanionPathSetter(
    private val adLoader: FullscreenAdLoader,
    private val adId: String
) : (String) -> Unit {
    /**
     * Skipped when the id is missing, the ad is not Vast, or it has no companion.
     */
    override fun invoke(path: String) {
        val companionModel = (adLoader.adsHolder.ads[adId] as? FullscreenAd.Vast)?.vastModel?.companion
        companionModel?.localPath = path
    }
}
