package io.privonor.wave.dsp.domain.fullscreen.vast

/**
 * A parsed VAST (with its wrappers): the chosen media file, tracking events by upper-cased name,
 * impressions, clicks, the first companion and the verifications.
 */
class VastModel(
    val trackingEvents: Map<String, MutableList<String>>,
    val mediaFile: VastMediaFile,
    val impressions: List<String>,
    val clicks: VideoClicks?,
    val companionHtml: String?,
    val verifications: List<Verification>?,
) {
    val companion: VastCompanion? = companionHtml?.let { VastCompanion(htmlContent = it) }

    val trackers: List<Verification>? get() = verifications

    val video = Video()

    /**
     * @property duration the linear creative's <Duration> in seconds, 0 when absent.
     */
    class Video {
        var duration: Long = 0L
    }
}
