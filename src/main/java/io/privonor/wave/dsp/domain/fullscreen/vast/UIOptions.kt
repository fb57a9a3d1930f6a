package io.privonor.wave.dsp.domain.fullscreen.vast

/**
 * How a VAST ad's screen behaves, from the response's ui_options: the video part and the
 * companion end card.
 */
class UIOptions(
    val video: Video,
    val endCard: EndCard?,
) {
    // The Open Measurement code reads the video options under this name.
    val config: Video get() = video

    /**
     * @param iconUrl the install button's icon.
     * @param delayMillis when the install button appears.
     * @param option what happens when the video completes.
     */
    class Video(
        val iconUrl: String?,
        val delayMillis: Long?,
        val skipButton: SkipButton?,
        val option: VideoOption?,
    ) {
        enum class VideoOption { SKIP, LOOP, FREEZE }
    }

    /**
     * @param hide true when the companion end card is not shown after the video.
     */
    class EndCard(
        val hide: Boolean,
        val skipButton: SkipButton?,
    ) {
        // The screen reads the flag under this name: when it is set, the companion is skipped.
        val enabled: Boolean get() = hide
    }

    /**
     * The skip (or close) button: its icon and after how many milliseconds it appears.
     */
    class SkipButton(
        val action: SkipButtonAction,
        val delayMillis: Long?,
    ) {
        val delayMs: Long? get() = delayMillis

        enum class SkipButtonAction { FAST_FORWARD, SKIP, CLOSE }
    }
}
