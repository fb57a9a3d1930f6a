package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.VideoView
import io.privonor.wave.dsp.domain.fullscreen.vast.VastMediaFile
import io.privonor.wave.util.Logger2
import java.io.File

/**
 * The VAST video: a VideoView with an overlay, a controls layer and a progress bar. It plays the
 * downloaded media file when there is one, else streams the media url, and reports the playback
 * events (start, quartiles, completion) to [playbackListener].
 */
class VastPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class PlaybackState { IDLE, START, COMPLETE }

    enum class PlaybackEvent { START, FIRST_QUARTILE, HALF, THIRD_QUARTILE, COMPLETE }

    val videoView = VideoView(context)
    val overlayView = View(context)
    val controlsView = FrameLayout(context)
    val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    var videoUri: Uri? = null
    var lastPosition = 0
    var playbackState = PlaybackState.IDLE

    /** Told of each playback event once per play, with the position in milliseconds. */
    var playbackListener: ((PlaybackEvent, Int) -> Unit)? = null

    private var completionObserver: (() -> Unit)? = null
    private var mediaPlayer: MediaPlayer? = null
    private var muted = false
    private val reported = mutableSetOf<PlaybackEvent>()

    var mediaFile: VastMediaFile? = null
        set(value) {
            field = value
            // The cached copy is played when its download finished; otherwise the url streams.
            videoUri = value?.let { file ->
                file.localPath?.let { Uri.fromFile(File(it)) } ?: Uri.parse(file.url)
            }
        }

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(overlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(controlsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        videoView.setOnPreparedListener { player ->
            mediaPlayer = player
            applyVolume()
        }
        videoView.setOnCompletionListener {
            playbackState = PlaybackState.COMPLETE
            report(PlaybackEvent.COMPLETE, lastPosition)
            completionObserver?.invoke()
        }
        // A video that cannot play ends the video part, so the ad moves on to what follows it.
        videoView.setOnErrorListener { _, what, extra ->
            Logger2.warn("VastPlayer: ${PlaybackException(what, extra).message}")
            completionObserver?.invoke()
            true
        }
    }

    fun setObserver(observer: () -> Unit) {
        completionObserver = observer
    }

    /**
     * Stops playback; a later play reports its events again.
     */
    fun reset() {
        videoView.stopPlayback()
        mediaPlayer = null
        playbackState = PlaybackState.IDLE
        reported.clear()
    }

    fun toggleMute() {
        muted = !muted
        applyVolume()
    }

    /**
     * Progress tick: moves the progress bar and reports start and quartiles as they are passed.
     * The quartiles wait until the duration is known.
     */
    fun onProgress(position: Int, duration: Int) {
        lastPosition = position
        report(PlaybackEvent.START, position)
        if (duration <= 0) return
        progressBar.max = duration
        progressBar.progress = position
        if (position >= duration / 4) report(PlaybackEvent.FIRST_QUARTILE, position)
        if (position >= duration / 2) report(PlaybackEvent.HALF, position)
        if (position >= duration * 3 / 4) report(PlaybackEvent.THIRD_QUARTILE, position)
    }

    private fun report(event: PlaybackEvent, position: Int) {
        if (reported.add(event)) playbackListener?.invoke(event, position)
    }

    private fun applyVolume() {
        val volume = if (muted) 0f else 1f
        try {
            mediaPlayer?.setVolume(volume, volume)
        } catch (e: IllegalStateException) {
            // The player was released between two ticks; the next prepare applies the volume.
        }
    }
}
