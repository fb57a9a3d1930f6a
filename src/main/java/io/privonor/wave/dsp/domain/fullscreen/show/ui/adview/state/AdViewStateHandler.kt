package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.state

import android.graphics.PointF
import androidx.lifecycle.SavedStateHandle
import io.privonor.wave.dsp.domain.fullscreen.FullscreenType

/**
 * The ad screen's state that must outlive the Activity: the current [ClickState], the video
 * position and the last touch and close-button points. State and positions are kept in the
 * SavedStateHandle, so they also survive the process being recreated.
 */
abstract class AdViewStateHandler(
    private val handle: SavedStateHandle,
    private val type: FullscreenType,
) : AdViewState {

    override fun getFormat(): FullscreenType = type

    // The screen's code asks for the format under these names too.
    fun adType(): FullscreenType = type
    fun fullscreenType(): FullscreenType = type

    var state: ClickState
        get() = handle.get<ClickState>(KEY_STATE) ?: ShownState
        set(value) = handle.set(KEY_STATE, value)

    var current: ClickState
        get() = state
        set(value) { state = value }

    var clickState: ClickState
        get() = state
        set(value) { state = value }

    /** Where the user last lifted a finger, in screen pixels. */
    val touchPoint = PointF()
    val touchPosition: PointF get() = touchPoint

    /** Where the close (countdown) button sits, in screen pixels. */
    val closePoint = PointF()
    val closeButtonPosition: PointF get() = closePoint

    /** The video position to resume at, in milliseconds. */
    var position: Long
        get() = handle.get<Long>(KEY_POSITION) ?: 0L
        set(value) = handle.set(KEY_POSITION, value)

    /** The video time whose frame backs the install prompt, in milliseconds. */
    var videoFrameTime: Long
        get() = handle.get<Long>(KEY_FRAME_TIME) ?: 0L
        set(value) = handle.set(KEY_FRAME_TIME, value)

    /**
     * Back to the ad's first state with no touch recorded; the video position is kept, so a
     * recreated screen resumes the video.
     */
    override fun dismiss() {
        state = ShownState
        touchPoint.set(0f, 0f)
        closePoint.set(0f, 0f)
    }

    private companion object {
        const val KEY_STATE = "clickState"
        const val KEY_POSITION = "videoPosition"
        const val KEY_FRAME_TIME = "videoFrameTime"
    }
}

class MraidAdViewState(handle: SavedStateHandle) : AdViewStateHandler(handle, FullscreenType.MRAID)

class VastAdViewState(handle: SavedStateHandle) : AdViewStateHandler(handle, FullscreenType.VAST)
