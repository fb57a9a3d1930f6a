package io.privonor.wave.dsp.domain.fullscreen.vast

/**
 * The <VideoClicks> of the VAST: the click-through target and the click trackers.
 */
class VideoClicks(
    val clickThrough: String?,
    val clickTracking: List<String>,
    val customClicks: List<String>,
) {
    val clickThroughUrl: String? get() = clickThrough
    val clickTrackers: List<String> get() = clickTracking
}
